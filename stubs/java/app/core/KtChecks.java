// Stand-in for the Kotlin standard library (KtChecks; library code, not this app's): Intrinsics.
package app.core;

public abstract class KtChecks {
	public static void checkParameterNotNull(Object value, String name) {
		if (value == null) {
			throw new NullPointerException("Parameter specified as non-null is null: " + name);
		}
	}

	public static boolean areEqual(Object first, Object second) {
		return first == null ? second == null : first.equals(second);
	}

	/**
	 * Drops the stack frames above the first one of the named class.
	 */
	public static Throwable sanitizeStackTrace(Throwable throwable, String className) {
		StackTraceElement[] trace = throwable.getStackTrace();
		int last = -1;
		for (int i = 0; i < trace.length; i++) {
			if (className.equals(trace[i].getClassName())) {
				last = i;
			}
		}
		throwable.setStackTrace(java.util.Arrays.copyOfRange(trace, last + 1, trace.length));
		return throwable;
	}
}
