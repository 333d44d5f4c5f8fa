package app.core;

/**
 * When invoked, it runs the callback with the value and sends any failure to the coroutine
 * exception handler of the continuation's context instead of throwing.
 */
public final class ResumeOnCancelAction extends FunctionBase implements Transformer2 {

    public final Transformer2 callback;
    public final Object value;
    public final ContextElementChain continuation;

    public ResumeOnCancelAction(Transformer2 callback, Object value, ContextElementChain continuation) {
        // Declares an arity of one, matching invoke(Object).
        super(1);
        this.callback = callback;
        this.value = value;
        this.continuation = continuation;
    }

    @Override
    public final Object invoke(Object obj) {
        FontException f = ContextUtil.invokeCatching(callback, value, null);
        if (f != null) {
            AppUtil.handleCoroutineException(continuation, f);
        }
        return UnitValue.INSTANCE;
    }
}
