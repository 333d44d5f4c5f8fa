// Stand-in for GMS's Objects helper (library code, not this app's).
package app.core;

public final class ObjectUtils {
	private ObjectUtils() {
	}

	public static boolean equal(Object a, Object b) {
		return a == b || (a != null && a.equals(b));
	}
}
