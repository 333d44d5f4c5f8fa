/*
 * Handles UI broadcasts. The "recreate" action clears the cached license status by reflection and
 * recreates every activity, and any action then triggers the callback registered for it in a
 * shared static map.
 */
package lib3c.services;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.core.BooleanCallback;
import app.core.ProLicense;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;

import lib3c.ui.activities.lib3c_activity_control;

public class lib3c_ui_receiver extends BroadcastReceiver {
    /**
     * Maps an action string to the callback run when that action arrives; a null action looks up
     * the null key, which HashMap allows.
     */
    @SuppressLint("StaticFieldLeak")
    public final static HashMap<String, BooleanCallback> receivers = new HashMap<>();

    @SuppressLint("DiscouragedPrivateApi")
    @Override
    public final void onReceive(Context context, Intent intent) {
        if (intent != null) {
            final String action = intent.getAction();

            if ("recreate".equals(action)) {
                // reset the cached license check and recreate all activities
                try {
                    if (ProLicense.initialized) {
                    }
                    // Setting the static field proStatus to null through reflection clears the
                    // cached result. Any reflection failure in this block is swallowed, so the
                    // callback lookup below still runs.
                    final Field keyChecked = ProLicense.class.getDeclaredField("proStatus");
                    keyChecked.setAccessible(true);
                    keyChecked.set(null, null);
                    final Method recreateAll = lib3c_activity_control.class.getDeclaredMethod("recreateAll");
                    recreateAll.invoke(null);
                } catch (Exception ignored) {
                }

            }
            // The lookup also runs for "recreate", so a callback registered under that action
            // fires after the recreate attempt.
            final BooleanCallback receiver = receivers.get(action);
            if (receiver != null) {
                receiver.onResult(true);
            }
        }
    }
}
