// Stand-in for Play Core's tunnel exception (library code, not this app's): carries a checked exception unchecked.
package app.core;

public class WrappedCheckedException extends RuntimeException {
	public static final int CODE = -100;

	public WrappedCheckedException(String message, Exception cause) {
		super(message, cause);
	}
}
