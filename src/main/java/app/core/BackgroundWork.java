package app.core;

import android.app.Notification;
import android.app.Service;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.graphics.drawable.Drawable;
import android.util.Log;

import androidx.core.app.ServiceCompat;
import androidx.fragment.app.Fragment;

import ccc71.rm.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

import core.AppUtils;

import lib3c.lib3c_root;
import lib3c.ui.settings.activities.lib3c_translate;
import lib3c.ui.settings.lib3c_shortcut_service;

/**
 * Background work that starts itself when built; kind picks the work and the owner's type:
 * 0 build.prop screen (keeps a copy of the original build.prop), 1 app start-up, 2 app updated,
 * 3 stores pending icons of a FavoritesDatabase, 4 releases a leaked SafeDatabase, 5 starts the
 * debug log of the support page, 7 shows the notification shortcut of lib3c_shortcut_service,
 * 8 saves the translation editor's texts.
 */
public final class BackgroundWork extends BackgroundTask {
	public static final int SHORTCUT_NOTIFICATION_ID = 3;
	public final int kind;
	public final Object owner;
	public final Object data;
	public Object result;

	/**
	 * Start-up work of the application.
	 */
	public BackgroundWork(Context context) {
		// Kinds 1 and 2 take a Context as owner, since onPostExecute casts owner to Context for
		// both.
		this(1, context, null);
	}

	public BackgroundWork(Object owner, int kind) {
		this(kind, owner, null);
	}

	public BackgroundWork(int kind, Object owner, Object data) {
		this.kind = kind;
		this.owner = owner;
		this.data = data;
		// The work starts as soon as the object is built, so kind, owner and data are set before
		// this call.
		executeParallel();
	}

	@Override
	public final Object doInBackground(Object... args) {
		try {
			// Each kind casts owner (and data) to the type listed in the class comment. A wrong
			// type throws inside this try and is only logged.
			switch (kind) {
				case 0:
					keepOriginalBuildProp((BuildPropFragment) owner);
					break;
				case 1:
					// The prefs are loaded once, off the main thread
					AppUtils.getPrefs();
					break;
				case 2: {
					Context context = (Context) owner;
					AppUtils.getPrefs();
					// Tinted icons are made again from the new version's drawables
					HueDrawableCache.clearCache(context);
					break;
				}
				case 3:
					storeIcons((FavoritesDatabase) owner, (HashMap) data);
					break;
				case 4:
					((SafeDatabase) owner).release();
					break;
				case 5:
					startDebugLog(((Fragment) owner).getActivity());
					break;
				case 7:
					// The notification is kept in result, because onPostExecute puts the service
					// in the foreground on the main thread.
					result = buildShortcutNotification((Service) owner);
					break;
				case 8: {
					// For kind 8, data is an Object[] holding two String arrays, passed on in that
					// order.
					Object[] values = (Object[]) data;
					TranslationAdapter.saveTranslations((lib3c_translate) owner, (String[]) values[0], (String[]) values[1]);
					break;
				}
				default:
					break;
			}
		} catch (Exception e) {
			// A failure is only logged and onPostExecute still runs. For kind 7, result then stays
			// null, so the service is stopped.
			Log.e("3c.ui", "Background work " + kind + " failed", e);
		}
		return null;
	}

	@Override
	public final void onPostExecute(Object unused) {
		switch (kind) {
			case 1:
			case 2: {
				Context context = (Context) owner;
				// The notification shortcut comes back after a restart or an update
				if (AppUtils.getNotificationShortcut(context) != -1)
					lib3c_shortcut_service.updateReceiverState(context);
				break;
			}
			case 5:
				// The fragment may be detached when the work ends, so the toast is shown only
				// while it has an activity. A non-null debugLogJob means logcat is running.
				if (((Fragment) owner).getActivity() != null)
					AppUtils.showToast(((Fragment) owner).getActivity(), AppUtils.debugLogJob != null ? R.string.text_debug_started : R.string.text_op_failed);
				break;
			case 7: {
				Service service = (Service) owner;
				Notification notification = (Notification) result;
				try {
					if (notification != null) {
						// The special-use foreground type is passed only from API 34 on; older
						// releases get 0.
						ServiceCompat.startForeground(service, SHORTCUT_NOTIFICATION_ID, notification,
							SystemHelper.isSdkAtLeast(Build.VERSION_CODES.UPSIDE_DOWN_CAKE) ? ServiceInfo.FOREGROUND_SERVICE_TYPE_SPECIAL_USE : 0);
					} else {
						// No shortcut: nothing to show
						ServiceCompat.stopForeground(service, ServiceCompat.STOP_FOREGROUND_REMOVE);
						service.stopSelf();
					}
				} catch (Exception e) {
					Log.e("3c.ui", "Cannot show the notification shortcut", e);
				}
				break;
			}
			default:
				break;
		}
	}

	/**
	 * The first time the screen opens, /system/build.prop is copied to builds/build.prop.original,
	 * unless the system already keeps an original next to it.
	 */
	public static void keepOriginalBuildProp(BuildPropFragment fragment) {
		String path = fragment.buildsPath;
		// Without a builds path, nothing is kept.
		if (path == null)
			return;
		File folder = new File(path);
		if (!folder.isDirectory())
			folder.mkdirs();
		File original = new File(folder, "build.prop.original");
		File system = new File("/system/build.prop");
		// An existing copy is never overwritten, so the first original stays. Nothing is copied
		// when the system keeps its own original or build.prop cannot be read.
		if (original.exists() || new File("/system/build.prop.original").exists() || !system.canRead())
			return;
		try {
			SystemHelper.copyStream(new FileInputStream(system), new FileOutputStream(original), true);
		} catch (Exception e) {
			Log.e("3c.app.rom", "Cannot keep original build.prop", e);
			// A partial copy is removed, or the exists check above would keep a truncated original
			// for good.
			original.delete();
		}
	}

	public static void storeIcons(FavoritesDatabase db, HashMap pending) {
		// Keys are icon names. Drawables are stored at their intrinsic size, byte arrays go
		// straight into the bitmaps table, and other values are skipped.
		for (Object o : pending.entrySet()) {
			Map.Entry entry = (Map.Entry) o;
			String name = (String) entry.getKey();
			Object value = entry.getValue();
			if (value instanceof Drawable) {
				Drawable drawable = (Drawable) value;
				db.storeIcon(name, drawable, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
			} else if (value instanceof byte[]) {
				ContentValues values = new ContentValues();
				values.put("name", name);
				values.put("icon", (byte[]) value);
				// replace overwrites the row of a name already stored instead of failing on it.
				db.getDatabase().replace("bitmaps", null, values);
			}
		}
	}

	/**
	 * Logs everything to support/debug.txt until the support report stops it.
	 */
	public static void startDebugLog(Context context) throws Exception {
		// Only one logcat job runs at a time; a second call does nothing.
		if (AppUtils.debugLogJob != null)
			return;
		if (context == null)
			context = lib3c_root.getAppContext();
		File folder = new File(AppUtils.resolveDataDirectory(context), "support");
		if (!folder.isDirectory())
			folder.mkdirs();
		File log = new File(folder, "debug.txt");
		// The old log is removed so the report holds only output from this start.
		log.delete();
		Process process = Runtime.getRuntime().exec(new String[] { "logcat", "-v", "time", "-f", log.getAbsolutePath() });
		AppUtils.debugLogJob = new ZipJob(process);
	}

	/**
	 * The ongoing notification of the chosen shortcut, or null when none is chosen.
	 */
	public static Notification buildShortcutNotification(Service service) {
		int id = AppUtils.getNotificationShortcut(service);
		// -1 means no shortcut is chosen, and the caller then stops the service.
		if (id == -1)
			return null;
		// The shortcuts are loaded only the first time they are needed.
		if (UiUtils.shortcutCache == null)
			UiUtils.loadShortcuts(service);
		AppEntry entry = UiUtils.findShortcutById(id);
		String title = service.getString(R.string.app_name);
		// The title is the entry's title, else its label, else the app name.
		if (entry != null) {
			if (entry.title != null)
				title = entry.title;
			else if (entry.label != null)
				title = entry.label;
		}
		boolean hidden = AppUtils.getPrefs().getBoolean(service.getString(R.string.PREFSKEY_NOTIF_HIDDEN), false);
		int icon = UiUtils.getShortcutIcon(service, id, false);
		// The hidden preference lowers the priority to minimum rather than removing the
		// notification.
		return NotificationHelper.buildNotification(service, title, service.getString(R.string.text_notif_shortcut_open), icon, id,
			hidden ? Notification.PRIORITY_MIN : Notification.PRIORITY_DEFAULT, true, false);
	}
}
