// Stand-in for a Play Core shared cached value and its lock (library code, not this app's).
package app.core;

public final class SharedValue {
	public static final Object lock = new Object();
	public static Object value;

	private SharedValue() {
	}
}
