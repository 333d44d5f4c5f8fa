/*
 * Executor that forwards tasks to one of three targets fixed by the constructor: a handler on a
 * given looper (mode 0), an executor service with each task wrapped first (mode 1), or a handler
 * on the main looper (mode 2). execute casts handler according to mode, so the two fields must
 * stay paired as each constructor sets them.
 */
package app.core;

import android.os.Looper;

import com.google.android.gms.internal.common.zzi;
import com.google.android.gms.internal.tasks.zza;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public final class DispatchExecutor implements Executor {
    public final int mode;
    public final Object handler;

    public DispatchExecutor(Looper looper) {
        this.mode = 0;
        this.handler = new zzi(looper);
    }

    public DispatchExecutor() {
        this.mode = 2;
        this.handler = new zza(Looper.getMainLooper());
    }

    public DispatchExecutor(ExecutorService executorService) {
        this.mode = 1;
        this.handler = executorService;
    }

    @Override
    public final void execute(Runnable runnable) {
        switch (this.mode) {
            case 0:
                ((zzi) this.handler).post(runnable);
                return;
            case 1:
                WrappedRunnable wrappedRunnable = new WrappedRunnable(0, runnable);
                ((ExecutorService) this.handler).execute(wrappedRunnable);
                return;
            // Mode 2 lands here, as would any mode other than 0 or 1.
            default:
                ((zza) this.handler).post(runnable);
                return;
        }
    }
}
