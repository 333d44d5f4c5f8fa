/*
 * Static wrappers over WorkLauncher that first check the token is non-null, reporting it as
 * workSpecId. They then start the work or stop it with a given or default reason.
 */
package app.core;

import androidx.work.WorkInfo;
import androidx.work.impl.StartStopToken;
import androidx.work.impl.WorkLauncher;

public abstract class WorkLauncherKt {
    public static void startWorkFor(WorkLauncher launcher, StartStopToken token) {
        Assertions.notNull(token, "workSpecId");
        // null means no runtime extras are supplied.
        launcher.startWork(token, null);
    }

    public static void stopWorkFor(WorkLauncher launcher, StartStopToken token) {
        Assertions.notNull(token, "workSpecId");
        // STOP_REASON_UNKNOWN is the stop reason used when none is given.
        launcher.stopWork(token, WorkInfo.STOP_REASON_UNKNOWN);
    }

    public static void stopWorkWithReason(WorkLauncher launcher, StartStopToken token, int reason) {
        Assertions.notNull(token, "workSpecId");
        // The reason is passed through unchecked.
        launcher.stopWork(token, reason);
    }
}
