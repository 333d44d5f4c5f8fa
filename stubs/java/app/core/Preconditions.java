// Stand-in for GMS's Preconditions (library code, not this app's).
package app.core;

public final class Preconditions {
	private Preconditions() {
	}

	public static Object checkNotNull(Object value, String name) {
		if (value == null) {
			throw new NullPointerException(name);
		}
		return value;
	}
}
