// Stand-in for Google datatransport / firebase-encoders (DropReason; library code, not this app's): why an event was dropped.
package app.core;

public enum DropReason {
	REASON_UNKNOWN(0),
	MESSAGE_TOO_OLD(1),
	CACHE_FULL(2),
	PAYLOAD_TOO_BIG(3),
	MAX_RETRIES_REACHED(4),
	INVALID_PAYLOD(5),
	SERVER_ERROR(6);

	public final int number;

	DropReason(int number) {
		this.number = number;
	}
}
