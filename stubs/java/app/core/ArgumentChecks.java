// Stand-in for the Kotlin runtime's parameter null check used by R8 outlines (library code, not this app's).
package app.core;

public final class ArgumentChecks {
	private ArgumentChecks() {
	}

	/**
	 * Unlike Kotlin, the message names no method.
	 */
	public static void checkNotNullArg(Object value, String name) {
		if (value == null) {
			throw new NullPointerException("Parameter specified as non-null is null: " + name);
		}
	}
}
