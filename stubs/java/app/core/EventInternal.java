// Stand-in for Google datatransport / firebase-encoders (EventInternal; library code, not this app's): a stored event.
package app.core;

public class EventInternal {
	public final String name;
	public final Integer code;
	public final EncodedPayload payload;
	public final long timestampMs;
	public final long uptimeMs;
	public final java.util.Map<String, String> metadata;

	public EventInternal(String name, Integer code, EncodedPayload payload, long timestampMs, long uptimeMs, java.util.Map<String, String> metadata) {
		this.name = name;
		this.code = code;
		this.payload = payload;
		this.timestampMs = timestampMs;
		this.uptimeMs = uptimeMs;
		this.metadata = metadata;
	}
}
