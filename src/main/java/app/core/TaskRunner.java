/*
 * Bundles an executor, an event store handle, a store and a synchronization guard as final fields,
 * with no behavior of its own.
 */
package app.core;

import java.util.concurrent.Executor;

public final class TaskRunner {
    public final Store store;
    public final EventStoreHandle scheduler;
    public final Executor executor;
    public final SynchronizationGuard listener;

    public TaskRunner(Executor executor, EventStoreHandle scheduler,
                      Store store, SynchronizationGuard listener) {
        this.executor = executor;
        this.scheduler = scheduler;
        this.store = store;
        this.listener = listener;
    }
}
