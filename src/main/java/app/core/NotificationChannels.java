package app.core;

import android.annotation.TargetApi;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;

import ccc71.rm.R;

/**
 * The app's notification channels (API 26 and later): general, hidden, installation, recording
 * and shortcut. Each is named in the current language.
 */
@TargetApi(26)
public final class NotificationChannels {

	/**
	 * Creates the channel, or renames it when it exists so its name follows the language.
	 */
	public static void createChannel(Context context, NotificationManager manager, String id) {
		int name;
		int importance;
		// An unknown id still gets a channel under that id, named and ranked as the general one.
		switch (id) {
			case "hidden":
				name = R.string.notification_channel_hidden;
				importance = NotificationManager.IMPORTANCE_MIN;
				break;
			case "installation":
				name = R.string.notification_channel_installation;
				importance = NotificationManager.IMPORTANCE_DEFAULT;
				break;
			case "recording":
				name = R.string.notification_channel_recording;
				importance = NotificationManager.IMPORTANCE_LOW;
				break;
			case "shortcut":
				name = R.string.notification_channel_shortcut;
				importance = NotificationManager.IMPORTANCE_LOW;
				break;
			default:
				name = R.string.notification_channel_general;
				importance = NotificationManager.IMPORTANCE_DEFAULT;
				break;
		}
		NotificationChannel channel = new NotificationChannel(id, context.getString(name), importance);
		// Only MIN and LOW channels (hidden, recording, shortcut) are silenced and unbadged; the
		// others keep the system defaults.
		if (importance <= NotificationManager.IMPORTANCE_LOW) {
			NotificationChannels2.setChannelDefaults(channel);
			channel.setShowBadge(false);
		}
		// On an existing id the system updates the name; the user's choices for the channel stay.
		manager.createNotificationChannel(channel);
	}

	/**
	 * Creates the channel only when it does not exist yet.
	 */
	public static void ensureChannel(Context context, NotificationManager manager, String id) {
		// Unlike createChannel, an existing channel keeps its old name here, so a language change
		// is not picked up.
		if (manager.getNotificationChannel(id) == null)
			createChannel(context, manager, id);
	}
}
