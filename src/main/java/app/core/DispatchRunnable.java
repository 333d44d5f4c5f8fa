package app.core;

/**
 * A task queued on a serial executor; kind 18 runs it, then lets the executor start the next one,
 * even when the task threw.
 */
public final class DispatchRunnable implements Runnable {
    public final int kind;
    public final SerialQueueExecutor executor;
    public final Runnable task;

    public DispatchRunnable(int kind, SerialQueueExecutor executor, Runnable task) {
        this.kind = kind;
        this.executor = executor;
        this.task = task;
    }

    @Override
    public final void run() {
        // Any other kind does nothing.
        switch (kind) {
            case 18:
                try {
                    task.run();
                } finally {
                    executor.drainQueue();
                }
                break;
        }
    }
}
