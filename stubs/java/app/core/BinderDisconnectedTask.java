// Stand-in for another Play Core module's copy of the ServiceDisconnectedTask step (library code, not this app's).
package app.core;

public final class BinderDisconnectedTask extends ServiceDisconnectedTask {
	public BinderDisconnectedTask(ServiceConnectionHandler handler, int kind) {
		super(handler, kind);
	}
}
