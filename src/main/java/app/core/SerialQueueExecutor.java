/*
 * Executor that runs submitted tasks one at a time on BackgroundTask.sThreadPool. execute wraps
 * each task in a kind 18 DispatchRunnable that holds this executor, queues it, and starts draining
 * only when no task is active. drainQueue hands the head of the queue to the pool and records it
 * as active, or clears active when the queue is empty. Both methods synchronize on the executor,
 * which guards queue and active.
 */
package app.core;

import java.util.ArrayList;
import java.util.concurrent.Executor;
import java.util.concurrent.RejectedExecutionException;

public final class SerialQueueExecutor implements Executor {
    public Runnable active;
    public final ArrayList queue = new ArrayList();

    public final synchronized void drainQueue() {
        if (!this.queue.isEmpty()) {
            Runnable runnable = this.active = (Runnable) this.queue.remove(0);
            try {
                BackgroundTask.sThreadPool.execute(runnable);
            } catch (RejectedExecutionException e) {
                // A task the pool rejects is reported and dropped, and active is cleared so the
                // next execute starts draining again.
                Assertions.report(true, e);
                this.active = null;
            }
        } else {
            this.active = null;
        }
    }

    @Override // java.util.concurrent.Executor
    public final synchronized void execute(Runnable runnable) {
        this.queue.add(new DispatchRunnable(18, this, runnable));
        if (this.active == null) {
            drainQueue();
        }
    }
}
