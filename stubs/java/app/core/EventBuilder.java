// Stand-in for Google datatransport / firebase-encoders (EventBuilder; library code, not this app's): the builder of an event to send.
package app.core;

public final class EventBuilder {
	public String transportName;
	public Integer code;
	public EncodedPayload payload;
	public long eventMillis;
	public long uptimeMillis;
	public java.util.HashMap metadata;

	public BuiltEvent build() {
		if (transportName == null || payload == null || metadata == null) {
			throw new IllegalStateException("Missing required properties");
		}
		return new BuiltEvent(transportName, code, payload, eventMillis, uptimeMillis, metadata);
	}
}
