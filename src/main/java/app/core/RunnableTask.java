package app.core;

/**
 * Task that runs a wrapped Runnable at time "when" with the given dispatcher options; all
 * scheduling state lives in DelayedTask.
 */
public final class RunnableTask extends DelayedTask {

    /**
     * Runnable executed by this task
     */
    public final Runnable runnable;

    /**
     * Creates a new task wrapping the given runnable
     *
     * @param runnable  Runnable that will run as a task
     */
    public RunnableTask(Runnable runnable, long when, DispatcherOptions options) {
        super(when, options);
        this.runnable = runnable;
    }

    /**
     * Runs the task. Basically, runs the {@link #runnable} runnable.
     */
    @Override
    public final void run() {
        runnable.run();
    }

    /**
     * Shows the runnable's simple class name and hex address with the timing fields, so tasks of
     * one class can be told apart in logs.
     */
    @Override
    public final String toString() {
        return "Task[" + runnable.getClass().getSimpleName() + "@" + CoroutineIntrinsics.toHexAddress(runnable)
                + ", " + when + ", " + options + "]";
    }
}
