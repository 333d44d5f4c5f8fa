/*
 * Static helpers over Android notification, broadcast and audio-focus APIs. Five channel ids each
 * get a getter that looks up an existing channel and a factory that builds one labelled with the
 * app name at a fixed importance. A factory only constructs the object, so the caller must still
 * register it with NotificationManager.
 */
package app.core;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioFocusRequest;
import android.media.AudioManager;

public abstract class SystemCompat {
    /**
     * Returns null while no channel with this id exists, so callers can tell whether to create it.
     */
    public static NotificationChannel getShortcutChannel(NotificationManager nm) {
        return nm.getNotificationChannel("shortcut");
    }

    /**
     * High importance allows sound and heads-up display.
     */
    public static NotificationChannel createShortcutChannel(String appName) {
        return new NotificationChannel("shortcut", appName, NotificationManager.IMPORTANCE_HIGH);
    }

    public static NotificationChannel getGeneralChannel(NotificationManager nm) {
        return nm.getNotificationChannel("general");
    }

    public static NotificationChannel createGeneralChannel(String appName) {
        return new NotificationChannel("general", appName, NotificationManager.IMPORTANCE_DEFAULT);
    }

    public static NotificationChannel getRecordingChannel(NotificationManager nm) {
        return nm.getNotificationChannel("recording");
    }

    /**
     * Minimum importance keeps these notifications silent and collapsed.
     */
    public static NotificationChannel createRecordingChannel(String appName) {
        return new NotificationChannel("recording", appName, NotificationManager.IMPORTANCE_MIN);
    }

    public static NotificationChannel getHiddenChannel(NotificationManager nm) {
        return nm.getNotificationChannel("hidden");
    }

    public static NotificationChannel createHiddenChannel(String appName) {
        return new NotificationChannel("hidden", appName, NotificationManager.IMPORTANCE_MIN);
    }

    public static NotificationChannel getInstallationChannel(NotificationManager nm) {
        return nm.getNotificationChannel("installation");
    }

    public static NotificationChannel createInstallationChannel(String appName) {
        return new NotificationChannel("installation", appName, NotificationManager.IMPORTANCE_HIGH);
    }

    /**
     * A null receiver registers nothing; the call only returns the current sticky broadcast
     * matching the filter, or null if none.
     */
    public static Intent getStickyIntent(Context context, IntentFilter filter) {
        return context.registerReceiver(null, filter, Context.RECEIVER_NOT_EXPORTED);
    }

    /**
     * AUDIOFOCUS_GAIN asks for focus of unknown duration rather than transient focus.
     */
    public static AudioFocusRequest.Builder createAudioFocusRequestBuilder() {
        return new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN);
    }

    /**
     * With false, the system lowers this app's volume when it is ducked instead of expecting the
     * app to pause.
     */
    public static AudioFocusRequest.Builder disallowPauseWhenDucked(AudioFocusRequest.Builder builder) {
        return builder.setWillPauseWhenDucked(false);
    }

    /**
     * This changes only the passed object; the system sees it once the channel is submitted to
     * NotificationManager.
     */
    public static void setDefaultImportance(NotificationChannel channel) {
        channel.setImportance(NotificationManager.IMPORTANCE_DEFAULT);
    }

    public static void setMinImportance(NotificationChannel channel) {
        channel.setImportance(NotificationManager.IMPORTANCE_MIN);
    }

    /**
     * RECEIVER_NOT_EXPORTED limits delivery to broadcasts from this app and the system.
     */
    public static void registerPrivateReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
    }

    /**
     * RECEIVER_EXPORTED lets other apps send broadcasts to this receiver.
     */
    public static void registerExportedReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        context.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
    }
}
