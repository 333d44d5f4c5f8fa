// Stand-in for Google datatransport / firebase-encoders (PersistedEvent; library code, not this app's): a stored event with its row id.
package app.core;

public final class PersistedEvent {
	public final long id;
	public final TransportContext transportContext;
	public final EventInternal event;

	public PersistedEvent(long id, TransportContext transportContext, EventInternal event) {
		this.id = id;
		this.transportContext = transportContext;
		this.event = event;
	}
}
