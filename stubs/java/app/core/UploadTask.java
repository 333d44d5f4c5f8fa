// Stand-in for Google datatransport / firebase-encoders (UploadTask; library code, not this app's): the uploader.
package app.core;

public final class UploadTask {
	public final android.content.Context context;
	public final BackendSource backendRegistry;
	public final EventStoreHandle eventStore;
	public final WorkScheduler workScheduler;
	public final java.util.concurrent.Executor executor;
	public final SynchronizationGuard guard;
	public final TimeSource clock;
	public final TimeSource uptimeClock;
	public final ClientHealthMetricsStore clientHealthMetricsStore;

	public UploadTask(android.content.Context context, BackendSource backendRegistry, EventStoreHandle eventStore, WorkScheduler workScheduler, java.util.concurrent.Executor executor, SynchronizationGuard guard, TimeSource clock, TimeSource uptimeClock, ClientHealthMetricsStore clientHealthMetricsStore) {
		this.context = context;
		this.backendRegistry = backendRegistry;
		this.eventStore = eventStore;
		this.workScheduler = workScheduler;
		this.executor = executor;
		this.guard = guard;
		this.clock = clock;
		this.uptimeClock = uptimeClock;
		this.clientHealthMetricsStore = clientHealthMetricsStore;
	}
}
