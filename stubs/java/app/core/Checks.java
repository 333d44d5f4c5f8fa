// Stand-in for GMS's Preconditions null checks (library code, not this app's).
package app.core;

public final class Checks {
	private Checks() {
	}

	public static Object checkNotNull(Object value) {
		if (value == null) {
			throw new NullPointerException("null reference");
		}
		return value;
	}

	public static void requireParam(Object value, String name) {
		if (value == null) {
			throw new NullPointerException("Parameter specified as non-null is null: " + name);
		}
	}
}
