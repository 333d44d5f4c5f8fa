package app.core;

/**
 * Sends work to the shared scheduler's pool under the blocking context limits.
 */
public final class IoDispatcher extends CoroutineDispatcherBase
{
    public static final IoDispatcher INSTANCE;
    
    static {
        INSTANCE = new IoDispatcher();
    }
    
    @Override
    public final void dispatch(final ContextElementChain contextElementChain, final Runnable runnable) {
        // False marks a normal dispatch; dispatchYield passes true for the same pool instead.
        DispatcherHolder.scheduler.pool.dispatch(runnable, DispatcherLimits.BLOCKING_CONTEXT, false);
    }
    
    @Override
    public final void dispatchYield(final ContextElementChain contextElementChain, final Runnable runnable) {
        DispatcherHolder.scheduler.pool.dispatch(runnable, DispatcherLimits.BLOCKING_CONTEXT, true);
    }
    
    @Override
    public final CoroutineDispatcherBase limitedParallelism(final int n) {
        AppUtils.checkParallelism(n);
        // A limit at or above the blocking pool's maximum size, (1 << 21) - 2 threads, would restrict
        // nothing, so this dispatcher itself is returned.
        return (n >= (1 << 21) - 2) ? this : super.limitedParallelism(n);
    }
}
