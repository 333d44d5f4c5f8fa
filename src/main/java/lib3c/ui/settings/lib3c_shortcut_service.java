/*
 * Keeps the notification shortcut running. updateReceiverState enables the boot receiver and
 * starts this service when a shortcut is set. When none is set, it disables the receiver and stops
 * the service. Each start of the service fills the app context if it is missing, initialises prefs
 * and creates a BackgroundWork with this service.
 */
package lib3c.ui.settings;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.IBinder;

import app.core.SystemHelper;
import core.AppUtils;
import app.core.BackgroundWork;

import lib3c.lib3c_root;

public class lib3c_shortcut_service extends Service {

    public static int unknownVersion = -1;

    public static void updateReceiverState(Context context) {
        // The same -1 test as in the receiver decides which branch runs.
        if (AppUtils.getNotificationShortcut(context) != -1) {
            new lib3c_shortcut_receiver();
            ComponentName componentName = new ComponentName(context, lib3c_shortcut_receiver.class);
            PackageManager packageManager = context.getPackageManager();
            packageManager.setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
            Intent shortcut = new Intent(context, lib3c_shortcut_service.class);
            SystemHelper.startServiceSafely(context, shortcut);
        } else {
            new lib3c_shortcut_receiver();
            ComponentName componentName = new ComponentName(context, lib3c_shortcut_receiver.class);
            PackageManager packageManager = context.getPackageManager();
            packageManager.setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
            // No shortcut: the service is stopped, which takes its notification away.
            Intent shortcut = new Intent(context, lib3c_shortcut_service.class);
            context.stopService(shortcut);
        }
    }

    @Override
    public final IBinder onBind(Intent intent) {
        // Returning null means the service can only be started, never bound.
        return null;
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        if (lib3c_root.appContext == null) {
            // The static app context may still be unset when the system starts this service on its
            // own, so the service supplies it.
            lib3c_root.setAppContext(this);
        }

        // Prefs are initialised on every start, before the background work is created.
        AppUtils.initPrefs(this);
        new BackgroundWork(this, 7);
        // START_STICKY asks the system to recreate the service after its process is killed and to
        // call onStartCommand again, possibly with a null intent, which this method never reads.
        return START_STICKY;
    }
}
