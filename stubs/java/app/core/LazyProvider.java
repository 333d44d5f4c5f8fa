// Stand-in for Google datatransport / firebase-encoders (LazyProvider; library code, not this app's): a provider that creates its value once.
package app.core;

public final class LazyProvider implements Provider2 {
	private final Object source;
	private volatile boolean done;
	private Object value;

	public LazyProvider(Object source) {
		this.source = source;
	}

	@Override
	public Object provide() {
		if (!done) {
			synchronized (this) {
				if (!done) {
					value = source instanceof Provider2 ? ((Provider2) source).provide() : ((Supplier2) source).get();
					done = true;
				}
			}
		}
		return value;
	}
}
