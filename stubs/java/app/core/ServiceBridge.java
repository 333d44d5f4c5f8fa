// Stand-in for Play Core's service connection manager (library code, not this app's). Google Play's services are not
// rebuilt here: nothing is bound, so calls handed to it fail.
package app.core;

import android.content.Context;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import com.google.android.gms.common.api.Status;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

public final class ServiceBridge {
	public final Object lock = new Object();
	public final PlayLogger logger;
	public final String serviceName;
	public final Context context;
	public final ArrayList pendingTasks = new ArrayList();
	public final ArrayList pendingCalls = pendingTasks;
	public final AtomicInteger connectCount = new AtomicInteger();
	public final AtomicInteger connectionCount = connectCount;
	public final AtomicReference listenerRef = new AtomicReference();
	public final IBinder.DeathRecipient deathRecipient = new BinderDeathRecipient(this, 1);
	public IInterface service;
	public ServiceConnection serviceConnection;
	public boolean connected;
	private final Handler handler = new Handler(Looper.getMainLooper());

	public ServiceBridge(Context context, PlayLogger logger, String serviceName) {
		this.context = context;
		this.logger = logger;
		this.serviceName = serviceName;
	}

	public Handler getHandler() {
		return handler;
	}

	// No Play service exists to bind to, so the call fails with the library's internal error code.
	public static void connectService(ServiceBridge bridge, ReviewRequestCall task) {
		bridge.logger.info("Service %s is not available.", bridge.serviceName);
		task.result.setException(new ApiStatusException(new Status(-100, bridge.serviceName + " is not available")));
	}

	public void disconnect() {
		synchronized (lock) {
			pendingTasks.clear();
		}
	}

	public void releaseBinder() {
		service = null;
		connected = false;
	}
}
