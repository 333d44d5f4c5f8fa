// Stand-in for Google datatransport / firebase-encoders (EventStoreHolder; library code, not this app's): the store and scheduler of a scheduled event.
package app.core;

public final class EventStoreHolder {
	public final Object store;
	public final EventUploader scheduler;

	public EventStoreHolder(Object store, EventUploader scheduler) {
		this.store = store;
		this.scheduler = scheduler;
	}
}
