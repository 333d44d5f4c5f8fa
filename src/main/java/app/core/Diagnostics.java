package app.core;

/**
 * Loads the notification channel classes before a channel is made, so that a device without them
 * fails there, logged, rather than inside the notification code.
 */
public final class Diagnostics {
    public static boolean loaded = false;

    public static void ensureLoaded() {
        // After a success the lookup is not repeated; after a failure every call tries again.
        if (loaded) return;
        try {
            Class.forName("android.app.NotificationChannel");
            loaded = true;
        } catch (ClassNotFoundException e) {
            android.util.Log.w("3c.ui", "No notification channels on this device", e);
        }
    }
}
