package app.core;

import androidx.fragment.app.FragmentActivity;

import ccc71.rm.R;

/**
 * Runs the odex or deodex job (OdexTask) with the options chosen on the screen once the user
 * confirms.
 */
public final class DeodexConfirmListener implements CompletionListener {
    public final DeodexFragment fragment;
    // true: odex (dex moved to odex files), false: deodex
    public final boolean odexMode;
    public final boolean scanApps;
    public final boolean scanPrivApps;
    public final boolean scanFramework;
    // odex: remove classes.dex from the apks; deodex: rebuild it
    public final boolean stripClasses;
    public final boolean relocate;

    public DeodexConfirmListener(DeodexFragment fragment, boolean odexMode, boolean scanApps, boolean scanPrivApps, boolean scanFramework, boolean stripClasses, boolean relocate) {
        this.fragment = fragment;
        this.odexMode = odexMode;
        this.scanApps = scanApps;
        this.scanPrivApps = scanPrivApps;
        this.scanFramework = scanFramework;
        this.stripClasses = stripClasses;
        this.relocate = relocate;
    }

    @Override
    public void onComplete(boolean yes) {
        FragmentActivity activity = fragment.getActivity();
        // With no activity the fragment is detached and the job has no context, so nothing runs.
        if (yes && activity != null) {
            // The task gets this listener, and with it the options as fixed when the dialog was
            // built.
            new OdexTask(this, activity, R.string.button_odex_deodex).executeParallel();
        }
    }
}
