package app.core;

/**
 * Adapts a CancellableContinuation to the suspend and action callback interfaces, forwarding most
 * calls unchanged and clearing the owner's slot on resume.
 */
public final class ContinuationWrapper implements SuspendCallback, ActionCallback {

    public final ContinuationOwner owner;
    public final CancellableContinuation delegate;

    public ContinuationWrapper(ContinuationOwner owner, CancellableContinuation continuation) {
        this.owner = owner;
        this.delegate = continuation;
    }

    @Override
    public final void invokeOnCancellation(ActionContext actionContext, int i) {
        this.delegate.invokeOnCancellation(actionContext, i);
    }

    @Override
    public final void resume(Transformer2 transformer2, Object obj) {
        Unit unit = Unit.INSTANCE;
        ContinuationOwner owner = this.owner;
        // Clears the owner's slot before resuming, so the owner is already released when the
        // resumed code runs.
        ContinuationOwner.ownerUpdater.set(owner, null);
        ContinuationCallback continuationCallback = new ContinuationCallback(owner, this, 0);
        this.delegate.resume(continuationCallback, unit);
    }

    @Override
    public final boolean cancel(Throwable th) {
        return this.delegate.cancel(th);
    }

    @Override
    public final CompletionState tryResume(Transformer2 transformer2, Object obj) {
        // The value must be a Unit; any other type throws ClassCastException here.
        Unit unit = (Unit) obj;
        ContinuationOwner owner = this.owner;
        CompletionState completionState = this.delegate.tryResume(new ContinuationCallback(owner, this, 1), unit);
        if (completionState != null) {
            ContinuationOwner.ownerUpdater.set(owner, null);
        }
        return completionState;
    }

    @Override
    public final ContextElementChain getContext() {
        return this.delegate.context;
    }

    @Override
    public final void completeResume(Object obj) {
        this.delegate.completeResume(obj);
    }

    @Override
    public final void resumeWith(Object obj) {
        this.delegate.resumeWith(obj);
    }
}
