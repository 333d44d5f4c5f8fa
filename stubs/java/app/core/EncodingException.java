// Stand-in for Google datatransport / firebase-encoders (EncodingException; library code, not this app's): an encoding failure.
package app.core;

public class EncodingException extends RuntimeException {
	public EncodingException(String message) {
		super(message);
	}
}
