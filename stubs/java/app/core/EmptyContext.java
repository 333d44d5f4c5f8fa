// Stand-in for the Kotlin standard library (EmptyContext; library code, not this app's): EmptyCoroutineContext.
package app.core;

public final class EmptyContext implements ContextElementChain {
	public static final EmptyContext INSTANCE = new EmptyContext();

	@Override
	public Object fold(Object initial, FoldOperation operation) {
		return initial;
	}

	@Override
	public ContextElement get(ContextKey key) {
		return null;
	}

	@Override
	public ContextElementChain minusKey(ContextKey key) {
		return this;
	}

	@Override
	public ContextElementChain plus(ContextElementChain context) {
		return context;
	}
}
