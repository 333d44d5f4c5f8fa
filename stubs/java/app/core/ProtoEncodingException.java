// Stand-in for Google datatransport / firebase-encoders (ProtoEncodingException; library code, not this app's): a protobuf encoding failure.
package app.core;

public final class ProtoEncodingException extends RuntimeException {
	public ProtoEncodingException(String message) {
		super(message);
	}
}
