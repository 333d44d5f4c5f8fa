package app.core;

public class ResumeContinuation extends CoroutineBase implements CallerFrame {
    public final Continuation delegate;

    public ResumeContinuation(Continuation continuation, ContextElementChain continuationContext) {
        super(continuationContext, true);
        this.delegate = continuation;
    }

    @Override
    public final boolean isStarted() {
        return true;
    }

    @Override
    public final CallerFrame getCallerFrame() {
        // The delegate is the next frame in the caller chain only if it is a CallerFrame itself.
        Continuation continuation = this.delegate;
        if (continuation instanceof CallerFrame) {
            return (CallerFrame) continuation;
        }
        return null;
    }

    @Override
    public void resumeCoroutine(Object result) {
        // Resumes through the intercepted delegate so the result is dispatched by its context.
        Object intercepted = ContextUtil.intercepted(this.delegate);
        Object obj = FileUtils.toResult(result);
        FileUtils.resumeWithResult(intercepted, obj, null);
    }

    @Override
    public void completeWith(Object result) {
        // Resumes the delegate directly, without interception.
        Object obj = FileUtils.toResult(result);
        this.delegate.resumeWith(obj);
    }
}
