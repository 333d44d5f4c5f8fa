// Stand-in for Play Core's "service disconnected" step posted to a connection manager's handler (library code, not
// this app's): the manager drops its binder.
package app.core;

public class ServiceDisconnectedTask implements Runnable {
	public final ServiceConnectionHandler handler;
	public final int kind;

	public ServiceDisconnectedTask(ServiceConnectionHandler handler, int kind) {
		this.handler = handler;
		this.kind = kind;
	}

	@Override
	public void run() {
		((ServiceHolderBase) handler.host).releaseBinder();
	}
}
