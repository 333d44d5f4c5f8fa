// Stand-in for GMS's GmsClientSupervisor base (library code, not this app's).
package app.core;

import java.util.concurrent.Executor;

public abstract class ServiceSupervisor {
	public abstract boolean bindService(ConnectionKey key, ServiceListener listener, String action, Executor executor);
}
