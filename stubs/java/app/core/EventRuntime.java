// Stand-in for Google datatransport / firebase-encoders (EventRuntime; library code, not this app's): the transport runtime: clocks, scheduler, uploader.
package app.core;

public final class EventRuntime {
	public final TimeSource eventClock;
	public final TimeSource uptimeClock;
	public final EventSchedulerBase scheduler;
	public final EventUploader uploader;
	public final TaskRunner initializer;

	public EventRuntime(TimeSource eventClock, TimeSource uptimeClock, EventSchedulerBase scheduler, EventUploader uploader, TaskRunner initializer) {
		this.eventClock = eventClock;
		this.uptimeClock = uptimeClock;
		this.scheduler = scheduler;
		this.uploader = uploader;
		this.initializer = initializer;
	}
}
