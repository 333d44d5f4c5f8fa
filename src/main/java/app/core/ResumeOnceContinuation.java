package app.core;

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;

public final class ResumeOnceContinuation extends ResumeContinuation {
    /**
     * _decision states: 0 means undecided, 1 means the caller has suspended, and 2 means the
     * result arrived before suspension.
     */
    public static final AtomicIntegerFieldUpdater decisionUpdater = AtomicIntegerFieldUpdater.newUpdater(ResumeOnceContinuation.class, "_decision");
    private volatile int _decision;

    @Override
    public final void resumeCoroutine(Object result) {
        completeWith(result);
    }

    @Override
    public final void completeWith(Object result) {
        int decision;
        do {
            decision = decisionUpdater.get(this);
            // After a suspension (state 1) the result is sent to the intercepted delegate. Any
            // other non-zero state means a second resume, which throws.
            if (decision != 0) {
                if (decision != 1) {
                    throw new IllegalStateException("Already resumed");
                }
                FileUtils.resumeWithResult(ContextUtil.intercepted(delegate), FileUtils.unwrapResult(result), null);
                return;
            }
        } while (!decisionUpdater.compareAndSet(this, 0, 2));
    }

    public ResumeOnceContinuation(Continuation continuation, ContextElementChain context) {
        super(continuation, context);
    }
}
