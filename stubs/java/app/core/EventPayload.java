// Stand-in for Google datatransport / firebase-encoders (EventPayload; library code, not this app's): the batch of events a request carries.
package app.core;

public final class EventPayload {
	public final java.util.List events;

	public EventPayload(java.util.List events) {
		this.events = events;
	}
}
