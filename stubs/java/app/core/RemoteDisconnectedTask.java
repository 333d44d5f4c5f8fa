// Stand-in for another Play Core module's copy of the ServiceDisconnectedTask step (library code, not this app's).
package app.core;

public final class RemoteDisconnectedTask extends ServiceDisconnectedTask {
	public RemoteDisconnectedTask(ServiceConnectionHandler handler, int kind) {
		super(handler, kind);
	}
}
