// Stand-in for Google datatransport / firebase-encoders (TransportContext; library code, not this app's): a transport destination: backend, extras and priority.
package app.core;

public class TransportContext extends TransportContextBase {
	public final String backendName;
	public final byte[] extras;
	public final Priority priority;

	public TransportContext(String backendName, byte[] extras, Priority priority) {
		this.backendName = backendName;
		this.extras = extras;
		this.priority = priority;
	}
}
