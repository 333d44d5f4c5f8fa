// Stand-in for kotlinx.coroutines (BaseContextElement; library code, not this app's): AbstractCoroutineContextElement.
package app.core;

public abstract class BaseContextElement implements ContextElement {
	public final ContextKey key;

	public BaseContextElement(ContextKey key) {
		this.key = key;
	}

	@Override
	public ContextKey getKey() {
		return key;
	}

	@Override
	public Object fold(Object initial, FoldOperation operation) {
		return operation.invoke(initial, this);
	}

	@Override
	public ContextElement get(ContextKey key) {
		return ConsentCallbackBase.getElement(this, key);
	}

	@Override
	public ContextElementChain minusKey(ContextKey key) {
		return ConsentCallbackBase.minusKey(this, key);
	}

	@Override
	public ContextElementChain plus(ContextElementChain context) {
		return ConsentCallbackBase.plus(this, context);
	}
}
