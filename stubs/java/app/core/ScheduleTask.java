// Stand-in for Google datatransport / firebase-encoders (ScheduleTask; library code, not this app's): the task that hands an event to the scheduler.
package app.core;

public final class ScheduleTask implements Runnable {
	public final DefaultEventScheduler scheduler;
	public final DestinationContext destination;
	public final ResultHolder callback;
	public final BuiltEvent event;

	public ScheduleTask(DefaultEventScheduler scheduler, DestinationContext destination, ResultHolder callback, BuiltEvent event) {
		this.scheduler = scheduler;
		this.destination = destination;
		this.callback = callback;
		this.event = event;
	}

	/**
	 * No backend is registered here, so the send is reported as failed.
	 */
	@Override
	public void run() {
		// Unlike the library, the event is never stored.
		callback.onSchedule(new IllegalArgumentException("Transport backend '" + destination.backendName + "' is not registered"));
	}
}
