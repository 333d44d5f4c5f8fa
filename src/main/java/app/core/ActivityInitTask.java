/*
 * Runs one-time startup work for the first activity created while UiUtils.initialized is false.
 * The background step checks whether versioning should be shown and runs the activities
 * interface's background init. The post-execute step then notifies the activity, shows versioning
 * or records the installed version, starts PurchaseState and runs postInit. Later tasks skip all
 * of this, because the flag is set at the end.
 */
package app.core;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

import lib3c.ui.settings.activities.lib3c_versioning;

public final class ActivityInitTask extends BackgroundTask {
    
    public final boolean firstLaunch;
    public boolean versioningNeeded = false;
    public final AppCompatActivity activity;
    
    public ActivityInitTask(FinishableContext activity) {
        this.activity = ((AppCompatActivity)activity);
        // Read at construction, so every task built before a first one reaches its post-execute
        // step still counts as a first launch.
        this.firstLaunch = !UiUtils.initialized;
    }

    @Override
    public final Object doInBackground(Object[] params) {
        if (this.firstLaunch) {
            this.versioningNeeded = lib3c_versioning.shouldShowVersioning(this.activity.getApplicationContext());
            UiUtils.createActivitiesInterface().initBackground((FinishableContext) this.activity);
        }

        return null;
    }

    @Override
    public final void onPostExecute(Object result) {
        // A finishing activity skips onInitComplete and the versioning step, but the PurchaseState
        // and postInit calls below still run.
        boolean success = !this.activity.isFinishing();
        if (success) {
            ((FinishableContext) this.activity).onInitComplete();
            
            if (this.firstLaunch) {
                if (this.versioningNeeded) {
                    lib3c_versioning.showVersioning(this.activity.getApplicationContext(), false);
                } else {
                    lib3c_versioning.setInstalledVersion(this.activity.getApplicationContext());
                }
            }
        }

        if (this.firstLaunch) {
            Context brandContext = this.activity.getApplicationContext();
            PurchaseState.initialize(this.activity, new ContextListener(brandContext, (FinishableContext) this.activity));
            UiUtils.createActivitiesInterface().postInit((FinishableContext) this.activity);
        }

        // Set even when the activity was finishing, so first-launch work is never retried.
        UiUtils.initialized = true;
    }

}
