// Stand-in for the Kotlin standard library (ContextCombiner; library code, not this app's): the fold of CoroutineContext.plus, with CombinedContext.
package app.core;

public final class ContextCombiner implements FoldOperation {
	public static final ContextCombiner PLUS = new ContextCombiner();

	/**
	 * Adds the element to the accumulated context, replacing one with the same key.
	 */
	@Override
	public Object invoke(Object acc, Object element) {
		ContextElement added = (ContextElement) element;
		ContextElementChain rest = ((ContextElementChain) acc).minusKey(added.getKey());
		// Unlike the Kotlin library, this does not move a ContinuationInterceptor to the end of
		// the chain.
		return rest == EmptyContext.INSTANCE ? added : new Combined(rest, added);
	}

	static final class Combined implements ContextElementChain {
		final ContextElementChain left;
		final ContextElement element;

		Combined(ContextElementChain left, ContextElement element) {
			this.left = left;
			this.element = element;
		}

		@Override
		public Object fold(Object initial, FoldOperation operation) {
			return operation.invoke(left.fold(initial, operation), element);
		}

		@Override
		public ContextElement get(ContextKey key) {
			return element.getKey().equals(key) ? element : left.get(key);
		}

		@Override
		public ContextElementChain minusKey(ContextKey key) {
			if (element.getKey().equals(key)) {
				return left;
			}
			ContextElementChain newLeft = left.minusKey(key);
			if (newLeft == left) {
				return this;
			}
			return newLeft == EmptyContext.INSTANCE ? element : new Combined(newLeft, element);
		}

		@Override
		public ContextElementChain plus(ContextElementChain context) {
			return context == EmptyContext.INSTANCE ? this : (ContextElementChain) context.fold(this, PLUS);
		}
	}
}
