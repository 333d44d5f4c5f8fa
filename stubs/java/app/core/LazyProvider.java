// Stand-in for Google datatransport / firebase-encoders (LazyProvider; library code, not this app's): a provider that creates its value once (DoubleCheck).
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
					value = create();
					// The source stays referenced after creation, unlike DoubleCheck, which drops
					// its provider.
					done = true;
				}
			}
		}
		return value;
	}

	public Object get() {
		return provide();
	}

	public Object obtain() {
		return provide();
	}

	private Object create() {
		if (source instanceof Provider2) {
			return ((Provider2) source).provide();
		}
		if (source instanceof Supplier2) {
			return ((Supplier2) source).get();
		}
		if (source instanceof Factory) {
			return ((Factory) source).get();
		}
		return ((Getter) source).get();
	}
}
