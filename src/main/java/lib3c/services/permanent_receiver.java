package lib3c.services;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;

import app.core.SystemHelper;

import lib3c.lib3c_root;

/**
 * Receiver paired with a permanent_service. Subclasses supply the requirement test and the service
 * class. Being enabled only while the service is required limits when this receiver gets boot and
 * update broadcasts.
 */
public abstract class permanent_receiver extends BroadcastReceiver {

    /**
     * Start or stop the service as necessary, enable or disable the receiver
     *
     * @param service The service to start or stop
     */
    public final void applyServiceState(@NonNull final permanent_service service) {
        // Starts the service and enables this receiver, or stops the service and disables it.
        // DONT_KILL_APP keeps the process alive while the component state changes.
        if (isServiceRequired()) {
            SystemHelper.startServiceSafely(service, new Intent(service, getServiceClass()));
            // getClass() is the concrete subclass, so the subclass's manifest component is the one
            // toggled.
            service.getPackageManager().setComponentEnabledSetting(new ComponentName(service, permanent_receiver.this.getClass()), PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
        } else {
            service.stopService(new Intent(service, getServiceClass()));
            service.getPackageManager().setComponentEnabledSetting(new ComponentName(service, permanent_receiver.this.getClass()), PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
        }
    }

    /**
     * Check if requirements for the service are fulfilled
     *
     * @return true if permanent service is required to start now
     */
    public abstract boolean isServiceRequired();

    /**
     * Get the service class we use to invoke to start or stop the service as relevant
     *
     * @return the service class
     */
    public abstract Class getServiceClass();

    @Override
    public final void onReceive(Context context, Intent intent) {
        // fix application context
        if (lib3c_root.appContext == null)
            lib3c_root.setAppContext(context);

        // A null intent or action does nothing.
        final String action = intent != null ? intent.getAction() : null;
        // Boot and replacement of this package are the only points where the service is restarted
        // from here.
        if (Intent.ACTION_BOOT_COMPLETED.equals(action) || Intent.ACTION_MY_PACKAGE_REPLACED.equals(action)) {
            // When the service is not required, the receiver is only disabled here; no stop
            // request is sent.
            if (isServiceRequired()) {
                SystemHelper.startServiceSafely(context, new Intent(context, getServiceClass()));
            } else {
                // service not required: disable this receiver
                context.getPackageManager().setComponentEnabledSetting(new ComponentName(context, permanent_receiver.this.getClass()), PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
            }
        }
    }
}
