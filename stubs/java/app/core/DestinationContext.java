// Stand-in for Google datatransport / firebase-encoders (DestinationContext; library code, not this app's): the transport destination of a Transport.
package app.core;

public final class DestinationContext extends TransportContext {
	public DestinationContext(String backendName, byte[] extras, Priority priority) {
		super(backendName, extras, priority);
	}
}
