/*
 * Context chain that pairs a Throwable with a previous chain. fold, get, minusKey and plus all
 * pass straight to that previous chain, so the stored exception has no effect on lookups or
 * combination and is only carried as data.
 */
package app.core;

public final class FailedCoroutineContext implements ContextElementChain {
	
	public final Throwable exception;
	public final ContextElementChain delegate;

	public FailedCoroutineContext(ContextElementChain previous, Throwable exception) {
		this.exception = exception;
		this.delegate = previous;
	}

	@Override
	public final Object fold(Object initial, FoldOperation operation) {
		return delegate.fold(initial, operation);
	}
	
	@Override
	public final ContextElement get(ContextKey key) {
		return delegate.get(key);
	}

	@Override
	public final ContextElementChain minusKey(ContextKey key) {
		return delegate.minusKey(key);
	}

	@Override
	public final ContextElementChain plus(ContextElementChain other) {
		return delegate.plus(other);
	}
}
