// Stand-in for Play Core's SplitCompat reflection failure (library code, not this app's): an unchecked exception.
package app.core;

public class ReflectionException extends RuntimeException {
	public ReflectionException(String message) {
		super(message);
	}

	public ReflectionException(String message, Throwable cause) {
		super(message, cause);
	}
}
