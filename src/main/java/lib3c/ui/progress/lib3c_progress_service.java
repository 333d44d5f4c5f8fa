package lib3c.ui.progress;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import java.util.ArrayList;

import app.core.BuildPropTask2;
import app.core.ProgressEntry;
import app.core.ProgressItem;

/**
 * Foreground service kept alive while progress items exist; its notification shows the newest
 * item. Items are added by ProgressTask and removed by cancel.
 */
public abstract class lib3c_progress_service extends Service {
	/**
	 * Guarded by its own lock; an item's id is its hashCode.
	 */
	public static final ArrayList items = new ArrayList();
	/**
	 * The created instance, null before onCreate and after onDestroy.
	 */
	public static lib3c_progress_service running;

	/**
	 * Rebuilds the notification for the item when the service runs.
	 */
	public static void updateNotification(ProgressItem item) {
		lib3c_progress_service service = running;
		if (service != null && item != null) {
			int size;
			synchronized (items) {
				size = items.size();
			}
			// The item count goes with the entry.
			new BuildPropTask2(service, 4).execute(new ProgressEntry(item), size);
		}
	}

	public static ProgressItem findItem(int id) {
		synchronized (items) {
			for (Object o : items) {
				// Ids are hash codes, so the first item with that hash is returned.
				if (o.hashCode() == id)
					return (ProgressItem) o;
			}
		}
		return null;
	}

	/**
	 * Removes the item with this id; the service is stopped once no item is left, or else updated.
	 */
	public final void cancel(Context context, int id) {
		boolean empty;
		synchronized (items) {
			// findItem takes the same lock again; Java locks are reentrant.
			ProgressItem item = findItem(id);
			if (item != null)
				items.remove(item);
			empty = items.isEmpty();
		}
		Context app = context.getApplicationContext();
		// Built from getClass(), so it names the running subclass.
		Intent intent = new Intent(app, getClass());
		if (empty) {
			app.stopService(intent);
		} else if (running != null) {
			updateNotification((ProgressItem) items.get(0));
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();
		running = this;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		ProgressItem item = null;
		synchronized (items) {
			if (!items.isEmpty())
				item = (ProgressItem) items.get(0);
		}
		// Started with nothing to show: it stops at once.
		if (item == null) {
			stopSelf();
			// Not restarted after the process is killed; the static items are lost with it.
			return START_NOT_STICKY;
		}
		updateNotification(item);
		return START_NOT_STICKY;
	}

	@Override
	public void onDestroy() {
		// Cleared only when it still points here, so a newer instance is kept.
		if (running == this)
			running = null;
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Started only, never bound.
		return null;
	}
}
