// Stand-in for kotlinx.coroutines (ExecutorDispatcher; library code, not this app's): ExecutorCoroutineDispatcherImpl.
package app.core;

public final class ExecutorDispatcher extends CoroutineDispatcherBase implements Dispatcher {
	public final java.util.concurrent.Executor executor;

	public ExecutorDispatcher(java.util.concurrent.Executor executor) {
		this.executor = executor;
	}

	@Override
	public void dispatch(ContextElementChain context, Runnable block) {
		// Rejections propagate here; the library cancels the job and redispatches.
		executor.execute(block);
	}

	@Override
	public void dispatch(OneArgFunction block, Object value) {
		executor.execute(() -> block.invoke(value));
	}

	@Override
	public CompletionState schedule(OneArgFunction block, Object value) {
		dispatch(block, value);
		return null;
	}

	@Override
	public boolean handleError(Throwable th) {
		return false;
	}

	@Override
	public void complete(Object value) {
	}

	@Override
	public ContextElementChain getContext() {
		return EmptyContext.INSTANCE;
	}

	@Override
	public void resumeWith(Object result) {
	}
}
