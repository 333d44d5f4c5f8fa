/*
 * Static helpers for activities: one wraps a dex path in a DelegateLastClassLoader under a given
 * parent, one does nothing, and one lets an activity show over the lock screen.
 */
package app.core;

import android.app.Activity;

import dalvik.system.DelegateLastClassLoader;

public abstract class ActivityHelper {
    public static DelegateLastClassLoader createClassLoader(ClassLoader parent, String dexPath) {
        return new DelegateLastClassLoader(dexPath, parent);
    }

    public static void noOp() {
    }

    public static void showOverLockScreen(Activity activity) {
        activity.setShowWhenLocked(true);
    }
}
