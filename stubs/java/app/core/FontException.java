// Stand-in for Play Core's SplitCompat reflection failure (library code, not this app's): an unchecked exception.
package app.core;

public class FontException extends RuntimeException {
	public FontException(String message) {
		super(message);
	}

	public FontException(String message, Throwable cause) {
		super(message, cause);
	}
}
