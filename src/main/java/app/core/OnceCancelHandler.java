/*
 * Cancellation handler that runs the wrapped function at most once, however often it is invoked or
 * cancelled. A compare-and-set of _invoked from 0 to 1 lets only the first caller through, even
 * across threads.
 */
package app.core;

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;
import kotlin.Unit;

public final class OnceCancelHandler extends CancelHandler {
    // The updater finds the field below by its name.
    public static final AtomicIntegerFieldUpdater invokedUpdater =
            AtomicIntegerFieldUpdater.newUpdater(OnceCancelHandler.class, "_invoked");
    public final OneArgFunction handler;
    private volatile int _invoked;

    public OnceCancelHandler(OneArgFunction handler) {
        this.handler = handler;
    }

    @Override
    public final Object invoke(Object cause) {
        onCancelled((Throwable) cause);
        return Unit.INSTANCE;
    }

    @Override
    public final void onCancelled(Throwable cause) {
        if (invokedUpdater.compareAndSet(this, 0, 1)) {
            handler.invoke(cause);
        }
    }
}
