// Stand-in for GMS's supervisor handler callback (library code, not this app's): message 0 drops an unused binding.
package app.core;

import android.os.Handler;
import android.os.Message;

public final class UnusedBindingCallback implements Handler.Callback {
	public final ConnectionManager manager;

	public UnusedBindingCallback(ConnectionManager manager) {
		this.manager = manager;
	}

	@Override
	public boolean handleMessage(Message message) {
		if (message.what != 0) {
			return false;
		}
		synchronized (manager.connections) {
			ServiceConnectionHolder holder = (ServiceConnectionHolder) manager.connections.get(message.obj);
			if (holder != null && holder.listeners.isEmpty()) {
				holder.disconnect();
				manager.connections.remove(message.obj);
			}
		}
		return true;
	}
}
