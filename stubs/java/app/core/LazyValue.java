// Stand-in for the Kotlin standard library (LazyValue; library code, not this app's): SynchronizedLazyImpl.
package app.core;

public final class LazyValue {
	private ZeroArgFunction initializer;
	private volatile boolean done;
	private Object value;

	public LazyValue(ZeroArgFunction initializer) {
		this.initializer = initializer;
	}

	public Object getValue() {
		if (!done) {
			synchronized (this) {
				if (!done) {
					value = initializer.invoke();
					done = true;
					initializer = null;
				}
			}
		}
		return value;
	}
}
