// Stand-in for Google datatransport / firebase-encoders (EncoderBase; library code, not this app's): an object encoder for nested messages.
package app.core;

public interface EncoderBase extends IoBiConsumer {
	void encode(Object value, ProtoWriter writer) throws java.io.IOException;
}
