// Stand-in for the Kotlin standard library (LazyValue; library code, not this app's): SynchronizedLazyImpl, holding its initializer.
package app.core;

public final class LazyValue {
	public final ZeroArgFunction initializer;

	public LazyValue(ZeroArgFunction initializer) {
		this.initializer = initializer;
	}
}
