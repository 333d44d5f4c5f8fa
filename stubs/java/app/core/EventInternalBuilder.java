// Stand-in for Google datatransport / firebase-encoders (EventInternalBuilder; library code, not this app's): the builder of a stored event.
package app.core;

public final class EventInternalBuilder {
	public String transportName;
	public Integer code;
	public EncodedPayload encodedPayload;
	public long eventMillis;
	public long uptimeMillis;
	public java.util.HashMap metadata;

	public EventInternal build() {
		// Unset times pass as zero; the library reports them missing.
		if (transportName == null || encodedPayload == null || metadata == null) {
			throw new IllegalStateException("Missing required properties");
		}
		return new EventInternal(transportName, code, encodedPayload, eventMillis, uptimeMillis, metadata);
	}
}
