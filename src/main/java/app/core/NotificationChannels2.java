package app.core;

import android.annotation.TargetApi;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;

/**
 * Calls that exist only from API 26 (channels, pinned shortcuts); callers check the API level.
 */
@TargetApi(26)
public final class NotificationChannels2 {
	public static final String PROGRESS_CHANNEL = "progress";

	public static NotificationChannel getProgressChannel(NotificationManager manager) {
		// Null until the progress channel has been created.
		return manager.getNotificationChannel(PROGRESS_CHANNEL);
	}

	public static NotificationChannel createProgressChannel(String name) {
		// Only builds the channel; it exists once a caller passes it to createNotificationChannel.
		return new NotificationChannel(PROGRESS_CHANNEL, name, NotificationManager.IMPORTANCE_LOW);
	}

	/**
	 * Progress is shown without sound, light or vibration.
	 */
	public static void setChannelDefaults(NotificationChannel channel) {
		channel.setSound(null, null);
		channel.enableLights(false);
		channel.enableVibration(false);
	}

	public static void setChannelFlags(NotificationChannel channel) {
		channel.setShowBadge(false);
		// Public visibility shows the full notification on the lock screen.
		channel.setLockscreenVisibility(android.app.Notification.VISIBILITY_PUBLIC);
	}

	public static void requestPinShortcut(ShortcutManager manager, ShortcutInfo info) {
		// Does nothing when the manager is missing or the launcher cannot pin; the caller is not
		// told.
		if (manager != null && manager.isRequestPinShortcutSupported())
			manager.requestPinShortcut(info, null);
	}
}
