// Stand-in for the Kotlin standard library (ThrowableHolder; library code, not this app's): Result.Failure.
package app.core;

public final class ThrowableHolder implements java.io.Serializable {
	public final Throwable exception;
	public final Throwable throwable;

	public ThrowableHolder(Throwable exception) {
		this.exception = exception;
		this.throwable = exception;
	}
}
