// Stand-in for the shared part of Play Core's per-module service connection managers (library code, not this
// app's): the state its connection callbacks and death recipient use. Nothing here binds a service.
package app.core;

import android.content.Context;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;

public abstract class ServiceHolderBase {
	public final Object lock = new Object();
	public final PlayLogger logger;
	public final String serviceName;
	public final Context context;
	public final ArrayList pendingCalls = new ArrayList();
	public final AtomicReference listenerRef = new AtomicReference();
	public IBinder binder;
	private final Handler handler = new Handler(Looper.getMainLooper());

	protected ServiceHolderBase(Context context, String serviceName) {
		this.context = context;
		this.serviceName = serviceName;
		this.logger = new PlayLogger(serviceName);
	}

	public Handler getHandler() {
		return handler;
	}

	public void onBinderConnected(IBinder binder) {
		synchronized (lock) {
			this.binder = binder;
		}
	}

	public void releaseBinder() {
		binder = null;
	}
}
