// Stand-in for the Kotlin standard library (ContextFoldOperation; library code, not this app's): the folds of newCoroutineContext.
package app.core;

public final class ContextFoldOperation implements FoldOperation {
	public static final ContextFoldOperation CONTAINS_CHECK = new ContextFoldOperation(0, 0);
	public static final ContextFoldOperation COPY_ELEMENTS = new ContextFoldOperation(1, 0);
	public final int kind;
	public final int flags;

	public ContextFoldOperation(int kind, int flags) {
		this.kind = kind;
		this.flags = flags;
	}

	/**
	 * No element needs copying here: CONTAINS_CHECK keeps its answer, the others add the element.
	 */
	@Override
	public Object invoke(Object acc, Object element) {
		if (kind == 0) {
			return acc;
		}
		return ((ContextElementChain) acc).plus((ContextElementChain) element);
	}
}
