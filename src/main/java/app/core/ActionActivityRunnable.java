package app.core;

import android.app.Activity;
import android.content.Intent;

import lib3c.ui.activities.lib3c_activity_inapps;

/**
 * Work posted for later from a settings page; kind 23 opens the purchases screen.
 */
public final class ActionActivityRunnable implements Runnable {
    public final Activity activity;
    public final int kind;

    public ActionActivityRunnable(Activity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void run() {
        // Kinds other than 23 do nothing, so a runnable built with any other kind is dropped
        // silently when it runs.
        switch (kind) {
            case 23:
                // The page may have been left (or had no activity) by then.
                if (activity != null && !activity.isFinishing())
                    activity.startActivity(new Intent(activity, lib3c_activity_inapps.class));
                break;
        }
    }
}
