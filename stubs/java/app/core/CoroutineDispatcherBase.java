// Stand-in for kotlinx.coroutines (CoroutineDispatcherBase; library code, not this app's): CoroutineDispatcher.
package app.core;

public abstract class CoroutineDispatcherBase {
	public abstract void dispatch(ContextElementChain context, Runnable block);

	public void dispatchYield(ContextElementChain context, Runnable block) {
		dispatch(context, block);
	}

	public CoroutineDispatcherBase limitedParallelism(int parallelism) {
		// Applies no limit and returns itself, unlike the library.
		AppUtils.checkParallelism(parallelism);
		return this;
	}
}
