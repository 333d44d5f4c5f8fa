// Stand-in for Google datatransport / firebase-encoders (EncoderMissingException; library code, not this app's): a missing encoder.
package app.core;

public final class EncoderMissingException extends EncodingException {
	public EncoderMissingException(String message) {
		super(message);
	}
}
