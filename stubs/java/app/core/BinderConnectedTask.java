// Stand-in for another Play Core module's copy of the ServiceConnectedTask step (library code, not this app's).
package app.core;

import android.os.IBinder;

public final class BinderConnectedTask extends ServiceConnectedTask {
	public BinderConnectedTask(ServiceConnectionHandler handler, IBinder binder) {
		super(handler, binder);
	}
}
