// Stand-in for the Kotlin standard library (KotlinSupport; library code, not this app's): Intrinsics and SystemProps.
package app.core;

public abstract class KotlinSupport {
	public static void checkNotNullValue(Object value, String expression) {
		if (value == null) {
			throw new NullPointerException(expression + " must not be null");
		}
	}

	/**
	 * Reads an int system property; the default when unset, and it must lie in min..max (max 0
	 * meaning no upper bound). The last argument is the Kotlin default-arguments mask.
	 */
	public static int systemProp(String name, int defaultValue, int min, int max, int mask) {
		if ((mask & 4) != 0) {
			min = 1;
		}
		if ((mask & 8) != 0) {
			max = Integer.MAX_VALUE;
		}
		String value = System.getProperty(name);
		if (value == null) {
			return defaultValue;
		}
		// A non-numeric value throws NumberFormatException here, where kotlinx.coroutines throws
		// IllegalStateException.
		int parsed = Integer.parseInt(value.trim());
		if (parsed < min || parsed > max) {
			throw new IllegalStateException("System property '" + name + "' should be in range " + min + ".." + max + ", but is '" + parsed + "'");
		}
		return parsed;
	}
}
