/*
 * Wraps a continuation with a different context. Results pass straight to the delegate, getContext
 * returns the stored chain, and the caller frame is the delegate itself when it implements
 * CallerFrame, otherwise null.
 */
package app.core;

public final class ContinuationWrapper2 implements Continuation, CallerFrame {
    public final Continuation delegate;
    public final ContextElementChain context;

    public ContinuationWrapper2(Continuation delegate, ContextElementChain context) {
        this.delegate = delegate;
        this.context = context;
    }

    @Override
    public final CallerFrame getCallerFrame() {
        Continuation continuation = this.delegate;
        if (continuation instanceof CallerFrame) {
            return (CallerFrame) continuation;
        }
        return null;
    }

    @Override
    public final ContextElementChain getContext() {
        return this.context;
    }

    @Override
    public final void resumeWith(Object result) {
        this.delegate.resumeWith(result);
    }
}
