// Stand-in for one Play Core module's service connection manager (library code, not this app's). Nothing is bound
// here: a connect request fails its pending calls.
package app.core;

import android.content.Context;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class ServiceHolder2 extends ServiceHolderBase {
	public final ArrayList connections = new ArrayList();
	public final AtomicInteger connectCount = new AtomicInteger();
	public final AtomicInteger activeCalls = connectCount;
	public final IBinder.DeathRecipient deathRecipient = new BinderDeathRecipient(this, 2);
	public IInterface service;
	public ServiceConnection connection;
	public boolean bound;

	public ServiceHolder2(Context context, String serviceName) {
		super(context, serviceName);
	}

	public static void notifyConnected(ServiceHolder2 holder, ConnectCallback callback) {
		holder.logger.warn("Service %s is not available.", holder.serviceName);
		for (Object pending : holder.connections) {
			((CompletionSourceWrapper) pending).setException(new RemoteException(holder.serviceName + " is not available"));
		}
		holder.connections.clear();
	}

	public void onUnbound() {
		synchronized (lock) {
			connections.clear();
		}
	}
}
