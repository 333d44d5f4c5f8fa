/*
 * Builds one Android notification from a title, message, icon and priority, with a tap action that
 * opens the shortcut found for the given type. A negative icon id marks a minimal notification
 * that goes to the hidden channel. On Android O and newer, the chosen channel is created before
 * the builder is tied to it.
 */
package app.core;

import core.AppUtils;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;

import androidx.core.app.NotificationCompat;

@SuppressWarnings("UnusedReturnValue")
public abstract class NotificationHelper {

    public static Notification buildNotification(Context context, String title, String message, int iconId, int type, int priority, boolean am_service, boolean show_when) {
        // A negative icon id works as a flag: for example -5 sets showOnWatch and uses icon 5,
        // while zero falls back to the default below.
        boolean showOnWatch = iconId < 0;
        if (showOnWatch)
            iconId = -iconId;

        if (iconId == 0) {
            iconId = 2131231476; // default small icon
        }

        Intent intent = UiUtils.createShortcutIntent(context, UiUtils.findShortcutById(type));
        // FLAG_IMMUTABLE is required when targeting Android 12 and newer. The type is the request
        // code, so each type keeps its own PendingIntent slot and FLAG_UPDATE_CURRENT only replaces
        // the extras of a notification of the same type.
        PendingIntent pending = PendingIntent.getActivity(context, type, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        int accentColor = AppUtils.getUsageColor();
        // On a dark theme the mask keeps only the top bit of each colour byte and leaves alpha
        // intact, so 0xFF3366CC becomes 0xFF000080.
        if (!AppUtils.isLightTheme())
            accentColor &= ~0x7f7f7f;

        // Service notifications stay ongoing and are not dismissed on tap, while all others cancel
        // themselves when tapped.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setAutoCancel(!am_service)
                .setOngoing(am_service)
                .setOnlyAlertOnce(true)
                .setPriority(showOnWatch ? Notification.PRIORITY_MIN : priority)
                .setSmallIcon(iconId)
                .setColor(accentColor)
                .setContentIntent(pending)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(message));
        if (title != null)
            builder = builder.setContentTitle(title);
        if (message != null)
            builder = builder.setContentText(message);
        if (!showOnWatch) {
            builder = builder
                    .setWhen(System.currentTimeMillis())
                    .setLargeIcon((Bitmap) null);
        }
        // This runs after the timestamp set above, so it overrides it and hides the time entirely.
        if (!show_when) {
            builder.setWhen(0);
            builder.setShowWhen(false);
        }

        // Minimum priority or a negative icon id routes the notification to the hidden channel;
        // everything else goes to general.
        String channel = priority == Notification.PRIORITY_MIN || showOnWatch ? "hidden" : "general";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (notificationManager != null) {
                NotificationChannels.createChannel(context, notificationManager, channel);
            }
            builder.setChannelId(channel);
            builder.setGroup(channel);
        }

        return builder.build();
    }
}
