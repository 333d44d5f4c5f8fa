/*
 * At class load it builds a tag string from the process UID and PID.
 */
package app.core;

public final class ProcessInfoLogger {

    static {
        LogHelper.join("UID: [", android.os.Process.myUid(), "]  PID: [", android.os.Process.myPid(), "] ")
                .concat("SplitInstallInfoProvider");
    }

}
