/*
 * Keeps one ServiceConnectionHolder per ConnectionKey and lets several ServiceListeners share it,
 * guarded by a lock on the connections map. bindService either creates and connects a new holder
 * or joins an existing one, replaying an established connection to the new listener. The handler
 * is built on the given looper with an UnusedBindingCallback and carries messages whose object is
 * a ConnectionKey.
 */
package app.core;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.internal.common.zzi;

import java.util.HashMap;
import java.util.concurrent.Executor;

public final class ConnectionManager extends ServiceSupervisor {
    public volatile zzi handler;
    public final Context appContext;
    public final AvailabilityChecker availability;
    public final HashMap connections = new HashMap<>();
    public final long bindTimeoutMs;
    public final long maxWaitMs;

    public ConnectionManager(Context context, Looper looper) {
        UnusedBindingCallback callback = new UnusedBindingCallback(this);
        this.appContext = context.getApplicationContext();
        this.handler = new zzi(looper, callback);
        this.availability = AvailabilityChecker.getConnectionTracker();
        this.bindTimeoutMs = 5000;
        this.maxWaitMs = 300000;
    }

    @Override
    public final boolean bindService(ConnectionKey key, ServiceListener listener, String action, Executor executor) {
        boolean bound;
        synchronized (this.connections) {
            ServiceConnectionHolder holder = (ServiceConnectionHolder) this.connections.get(key);
            if (executor == null) {
                executor = null;
            }
            if (holder == null) {
                holder = new ServiceConnectionHolder(this, key);
                holder.listeners.put(listener, listener);
                holder.connect(action, executor);
                this.connections.put(key, holder);
            } else {
                this.handler.removeMessages(0, key);
                if (!holder.listeners.containsKey(listener)) {
                    holder.listeners.put(listener, listener);
                    int state = holder.state;
                    if (state != 1) {
                        if (state == 2) {
                            holder.connect(action, executor);
                        }
                    } else {
                        listener.onServiceConnected(holder.componentName, holder.binder);
                    }
                } else {
                    throw new IllegalStateException("Trying to bind a GmsServiceConnection that was already connected before.  config=".concat(key.toString()));
                }
            }
            bound = holder.bound;
        }
        return bound;
    }
}
