// Stand-in for Play Core's lazily resolved dependency holder (library code, not this app's): resolves its provider
// once and keeps the value.
package app.core;

public interface LazyDependency {
	Object get();

	static LazyDependency wrap(ContextProvider provider) {
		return new LazyDependency() {
			private boolean done;
			private Object value;

			@Override
			public synchronized Object get() {
				if (!done) {
					value = provider.create();
					done = true;
				}
				return value;
			}
		};
	}

	static LazyDependency of(Source source) {
		return wrap(source);
	}
}
