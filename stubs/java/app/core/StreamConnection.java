// Stand-in for libadb-android's connection transport (ADB library code, not this app's): a plain or TLS output
// stream, chosen under the monitor.
package app.core;

import java.io.OutputStream;

public class StreamConnection {
	public final Object monitor = new Object();
	public boolean useSecondary;
	public OutputStream primary;
	public OutputStream secondary;
}
