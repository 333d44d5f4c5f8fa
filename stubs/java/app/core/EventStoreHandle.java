// Stand-in for Google datatransport / firebase-encoders (EventStoreHandle; library code, not this app's): the event store handed to scheduler and uploader.
package app.core;

public final class EventStoreHandle {
	public final Object eventStore;

	public EventStoreHandle(Object eventStore) {
		this.eventStore = eventStore;
	}
}
