// Stand-in for Google datatransport / firebase-encoders (DroppedEvent; library code, not this app's): a count of dropped events with its reason.
package app.core;

public final class DroppedEvent {
	public final long count;
	public final DropReason reason;

	public DroppedEvent(long count, DropReason reason) {
		this.count = count;
		this.reason = reason;
	}
}
