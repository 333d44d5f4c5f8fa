/*
 * Reacts to boot completion and to this app being replaced. When a notification shortcut is
 * configured, it starts lib3c_shortcut_service. Otherwise it disables its own component, so later
 * broadcasts no longer reach it until lib3c_shortcut_service.updateReceiverState enables it again.
 */
package lib3c.ui.settings;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import app.core.SystemHelper;
import core.AppUtils;

import lib3c.lib3c_root;

public class lib3c_shortcut_receiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
        // The app context is set first so the helpers called below can reach it.
        lib3c_root.setAppContext(context);
        String intentAction = intent.getAction();
        if (Intent.ACTION_BOOT_COMPLETED.equals(intentAction) ||
            Intent.ACTION_MY_PACKAGE_REPLACED.equals(intentAction)) {
            // -1 is what getNotificationShortcut returns when no shortcut is set; any other value
            // starts the service.
            if (AppUtils.getNotificationShortcut(context) != -1) {
                Intent shortcut = new Intent(context, lib3c_shortcut_service.class);
                SystemHelper.startServiceSafely(context, shortcut);
            } else {
                // No shortcut configured: disable this receiver
                ComponentName componentName = new ComponentName(context, lib3c_shortcut_receiver.class);
                PackageManager packageManager = context.getPackageManager();
                // DONT_KILL_APP keeps the running process alive while the component state changes.
                // Actions other than the two above are ignored.
                packageManager.setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
            }
        }
    }
}
