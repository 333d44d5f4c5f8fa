// Stand-in for kotlinx.coroutines (ContinuationBase; library code, not this app's): ContinuationImpl.
package app.core;

public abstract class ContinuationBase implements Continuation, CallerFrame {
	public final Continuation completion;

	public ContinuationBase(Continuation completion) {
		this.completion = completion;
	}

	public abstract Object invokeSuspend(Object result);

	@Override
	public ContextElementChain getContext() {
		return completion.getContext();
	}

	@Override
	public CallerFrame getCallerFrame() {
		return completion instanceof CallerFrame ? (CallerFrame) completion : null;
	}

	@Override
	public void resumeWith(Object result) {
		Object outcome;
		try {
			// Unlike the library, a suspended result still resumes completion.
			outcome = invokeSuspend(result);
		} catch (Throwable t) {
			outcome = new ThrowableHolder(t);
		}
		completion.resumeWith(outcome);
	}
}
