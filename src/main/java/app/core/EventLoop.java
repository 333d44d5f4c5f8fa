/*
 * Base for event-loop dispatchers. It counts active uses in one long, with unconfined uses in the
 * upper 32 bits and regular ones in the lower, and keeps a lazily created task queue.
 */
package app.core;

public abstract class EventLoop extends CoroutineDispatcherBase {
    // unconfined uses are counted in the upper 32 bits, regular uses in the lower ones
    public long activeCount = 0;
    public boolean closing = false;

    /**
     * Subtracts 2^32 or 1. Shutdown runs only when the count reaches 0 or less and a regular use
     * was once acquired.
     */
    public final void release(boolean unconfined) {
        activeCount -= (unconfined ? 4294967296L : 1L);
        if (activeCount > 0)
            return;
        if (closing) {
            EventLoop.this.shutdown();
        }
    }

    public abstract Thread getThread();

    public abstract void shutdown();

    public TaskQueue queue = null;

    @Override
    public final CoroutineDispatcherBase limitedParallelism(int parallelism) {
        AppUtils.checkParallelism(parallelism);
        return this;
    }

    public static final int NONE = 0;


    public final void enqueue(EventTask task) {
        TaskQueue queue = EventLoop.this.queue;
        if (queue == null) {
            queue = new TaskQueue();
            EventLoop.this.queue = queue;
        }
        queue.addLast(task);
    }

    public abstract long getNextTime();

    /**
     * Any regular acquire sets `closing`, so that a later release to zero shuts down.
     */
    public final void acquire(boolean unconfined) {
        activeCount += unconfined ? 4294967296L : 1L;
        if (!unconfined)
            closing = true;
    }

    /**
     * True only while an unconfined use is counted; a count of 5 gives false.
     */
    public final boolean isActive() {
        return activeCount >= 4294967296L;
    }

    /**
     * Runs the head task on the caller's thread. Returns false when no queue exists or it is
     * empty.
     */
    public final boolean runNextTask() {
        TaskQueue queue = EventLoop.this.queue;
        if (queue == null)
            return false;
        EventTask task = queue.isEmpty() ? null : (EventTask) queue.removeFirst();
        if (task == null)
            return false;
        task.run();
        return true;
    }
}
