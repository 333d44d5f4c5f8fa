// Stand-in for libadb-android's AdbConnection (ADB library code, not this app's): sends whole packets over the
// current stream once the connection is ready.
package app.core;

import java.io.IOException;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

public class AdbLink extends StreamConnection {
	public volatile boolean connected;
	public volatile boolean ready;
	public int maxPayload = 4096;

	public void awaitReady(TimeUnit unit) throws InterruptedException {
		synchronized (monitor) {
			while (connected && !ready) {
				monitor.wait();
			}
		}
	}

	public void send(byte[] packet) throws IOException {
		synchronized (monitor) {
			OutputStream out = useSecondary ? secondary : primary;
			out.write(packet);
			out.flush();
		}
	}
}
