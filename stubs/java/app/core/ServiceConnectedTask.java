// Stand-in for Play Core's "service connected" step posted to a connection manager's handler (library code, not
// this app's): hands the binder to the manager.
package app.core;

import android.os.IBinder;

public class ServiceConnectedTask implements Runnable {
	public final ServiceConnectionHandler handler;
	public final IBinder binder;

	public ServiceConnectedTask(ServiceConnectionHandler handler, IBinder binder) {
		this.handler = handler;
		this.binder = binder;
	}

	@Override
	public void run() {
		((ServiceHolderBase) handler.host).onBinderConnected(binder);
	}
}
