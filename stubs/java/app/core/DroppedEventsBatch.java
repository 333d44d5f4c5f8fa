// Stand-in for Google datatransport / firebase-encoders (DroppedEventsBatch; library code, not this app's): the dropped events of one log source.
package app.core;

public final class DroppedEventsBatch {
	public static final int CODE = 2;
	public final String logSource;
	public final java.util.List events;

	public DroppedEventsBatch(String logSource, java.util.List events) {
		this.logSource = logSource;
		this.events = events;
	}
}
