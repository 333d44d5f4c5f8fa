package lib3c.services;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.os.SystemClock;
import android.util.Log;

import core.AppUtils;
import app.core.Assertions;
import app.core.SystemHelper;

import lib3c.lib3c_root;

/**
 * Started service that keeps itself alive by scheduling its own restart while a fresh instance of
 * its receiver class still reports it as required.
 */
public abstract class permanent_service extends Service {
    @Override
    public final IBinder onBind(Intent intent) {
        // Not bindable; only started.
        return null;
    }

    /**
     * Reschedule a restart, or stop the work when the service is no longer required
     */
    public final void rescheduleRestart() {
        // Called from onDestroy and onTaskRemoved. The restart alarm fires leadTime after now on
        // the elapsed clock and wakes the device. For example, an elapsedRealtime of 5,000,000 ms
        // gives 5,001,000 ms. The same request code and intent each time mean a new schedule
        // replaces any pending one.
        boolean required = checkServiceRequired();
        if (required) {
            // reschedule our restart
            AlarmManager alarmManager = (AlarmManager)getSystemService(ALARM_SERVICE);
            PendingIntent pending = PendingIntent.getService(this, 1, new Intent(this, permanent_service.this.getClass()), PendingIntent.FLAG_IMMUTABLE);
            final long leadTime = 1000L;
            try {
                if (SystemHelper.isSdkAtLeast(Build.VERSION_CODES.S)) {
                    // From S on, exact alarms need the app to be allowed them. Otherwise the
                    // inexact call is used, which the system may defer.
                    if (alarmManager.canScheduleExactAlarms())
                        alarmManager.setExactAndAllowWhileIdle(
                                AlarmManager.ELAPSED_REALTIME_WAKEUP,
                                SystemClock.elapsedRealtime() + leadTime,
                                pending
                        );
                    else
                        alarmManager.setAndAllowWhileIdle(
                                AlarmManager.ELAPSED_REALTIME_WAKEUP,
                                SystemClock.elapsedRealtime() + leadTime,
                                pending
                        );
                } else
                    alarmManager.setExactAndAllowWhileIdle(
                        AlarmManager.ELAPSED_REALTIME_WAKEUP,
                        SystemClock.elapsedRealtime() + leadTime,
                        pending
                    );
            } catch (Exception e) {
                // A failed schedule is only logged, so no restart follows.
                Assertions.log("Cannot reschedule needed service restart");
                Assertions.logException(true, e);
                Log.w("3c.services", "Cannot reschedule needed service restart.", e);
            }
        } else {
            // stop as scheduled
            stopWork();
        }
    }

    /**
     * Start the lengthy work of the service
     */
    public abstract void startWork();

    /**
     * Stop the lengthy work of the service
     */
    public abstract void stopWork();

    /**
     * Get the receiver that we use to start or stop the service
     *
     * @return the receiver to use
     */
    public abstract Class getReceiverClass();

    /**
     * Helper method to check if a service is required to start now
     *
     * @return true if permanent service is required to start now
     */
    public final boolean checkServiceRequired() {
        // The receiver class needs an accessible no-argument constructor. Any failure counts as
        // not required, which leads to the service stopping.
        try {
            @SuppressWarnings("unchecked") final
            permanent_receiver receiver = (permanent_receiver)getReceiverClass().newInstance();
            return receiver.isServiceRequired();
        } catch (Exception e) {
            Log.e("3c.services", "Failed to check service required state", e);
            Assertions.log("Failed to check service required state");
            Assertions.logException(true, e);
        }
        return false;
    }

    @Override
    public final void onDestroy() {
        // Preferences are initialised before the requirement check, as in onStartCommand.
        AppUtils.initPrefs(this);
        rescheduleRestart();
        super.onDestroy();
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        if (lib3c_root.appContext == null) {
            lib3c_root.setAppContext(this);
        }

        AppUtils.initPrefs(this);

        // START_STICKY lets the system recreate the service after it is killed.
        if (checkServiceRequired()) {
            startWork();

            return Service.START_STICKY;
        }

        // Not required: stop the work and the service, then disable the receiver. START_NOT_STICKY
        // keeps the system from recreating the service.
        stopWork();

        stopSelf();
        // service no longer required: update the receiver state
        try {
            permanent_receiver receiver = (permanent_receiver)getReceiverClass().newInstance();
            receiver.applyServiceState(this);
        } catch (Exception e) {
            Log.e("3c.services", "Failed to update service required state", e);
            Assertions.log("Failed to update service required state");
            Assertions.logException(true, e);
        }

        return Service.START_NOT_STICKY;
    }

    @Override
    public final void onTaskRemoved(Intent intent) {
        // Task removal also triggers the restart schedule, so the service comes back if it is
        // still required.
        super.onTaskRemoved(intent);

        // reschedule our restart
        rescheduleRestart();
    }
}
