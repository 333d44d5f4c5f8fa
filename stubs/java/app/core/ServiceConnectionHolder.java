// Stand-in for GMS's supervised service connection record (library code, not this app's). Binds through the
// connection tracker; with no Play services installed the bind fails and the record stays unbound.
// Also stands in for Play Core's split-install listener registry (ReceiverWrapper's default kind).
package app.core;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.HashMap;
import java.util.concurrent.Executor;

public final class ServiceConnectionHolder extends Host implements ServiceConnection {
	public final ConnectionManager manager;
	public final ConnectionKey key;
	public final HashMap listeners = new HashMap();
	public final Object sessionManager = new Object();
	// 1 connected, 2 disconnected, 3 connecting
	public int state = 2;
	public boolean bound;
	public ComponentName componentName;
	public IBinder binder;

	public ServiceConnectionHolder() {
		this(null, null);
	}

	public ServiceConnectionHolder(ConnectionManager manager, ConnectionKey key) {
		this.manager = manager;
		this.key = key;
	}

	public void connect(String action, Executor executor) {
		state = 3;
		bound = manager.availability.bindService(manager.appContext, action, key.toIntent(), this, 4225, executor);
		if (!bound) {
			state = 2;
			manager.availability.unbindService(manager.appContext, this);
		}
	}

	public void disconnect() {
		manager.availability.unbindService(manager.appContext, this);
		bound = false;
		state = 2;
	}

	public void notifyListeners(SplitInstallSessionState state) {
		dispatch(state);
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		synchronized (manager.connections) {
			componentName = name;
			binder = service;
			state = 1;
			for (Object listener : listeners.values()) {
				((ServiceListener) listener).onServiceConnected(name, service);
			}
		}
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		// Unlike GMS, listeners are not told of the disconnect here.
		synchronized (manager.connections) {
			componentName = name;
			binder = null;
			state = 2;
		}
	}
}
