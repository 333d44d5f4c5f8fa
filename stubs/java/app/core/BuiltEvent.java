// Stand-in for Google datatransport / firebase-encoders (BuiltEvent; library code, not this app's): an event built for sending.
package app.core;

public final class BuiltEvent extends EventInternal {
	public BuiltEvent(String name, Integer code, EncodedPayload payload, long timestampMs, long uptimeMs, java.util.Map<String, String> metadata) {
		super(name, code, payload, timestampMs, uptimeMs, metadata);
	}
}
