// Stand-in for Play Core's DI caching provider (library code, not this app's): provides once, then keeps the value.
package app.core;

public final class CachingSource implements InstanceSource {
	private final InstanceSource source;
	private boolean done;
	private Object value;

	public CachingSource(InstanceSource source) {
		this.source = source;
	}

	@Override
	public synchronized Object provide() {
		if (!done) {
			value = source.provide();
			done = true;
		}
		return value;
	}
}
