package app.core;

import android.app.Activity;

import dalvik.system.DelegateLastClassLoader;

public abstract class ActivityHelper {
    /**
     * Delegate-last loading looks up classes in the dex path before asking the parent.
     */
    public static DelegateLastClassLoader createClassLoader(ClassLoader classLoader, String str) {
        return new DelegateLastClassLoader(str, classLoader);
    }

    public static void noOp() {
    }

    /**
     * Lets the activity appear on top of the lock screen.
     */
    public static void showOverLockScreen(Activity activity) {
        activity.setShowWhenLocked(true);
    }
}
