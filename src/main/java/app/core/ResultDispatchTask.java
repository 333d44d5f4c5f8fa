package app.core;

import android.app.PendingIntent;

import java.util.ArrayList;
import java.util.List;

/**
 * Dispatches a copy of the source listener with requestCode and resultFlags replaced; all other
 * fields are carried over.
 */
public final class ResultDispatchTask implements Runnable {
    public final SplitInstallSessionState source;
    public final int requestCode;
    public final int resultFlags;
    public final Host listener;

    public ResultDispatchTask(Host host, SplitInstallSessionState source, int requestCode, int resultFlags) {
        this.listener = host;
        this.source = source;
        this.requestCode = requestCode;
        this.resultFlags = resultFlags;
    }

    @Override // java.lang.Runnable
    public final void run() {
        SplitInstallSessionState listener = this.source;
        Host host = this.listener;
        PendingIntent pendingIntent = listener.pendingIntent;
        ArrayList backEvent = listener.splitFileIntents;
        int touchEvent = listener.sessionId;
        int i = this.requestCode;
        int i2 = this.resultFlags;
        long start = listener.bytesDownloaded;
        long end = listener.totalBytesToDownload;
        List registered = listener.registered;
        List unregistered = listener.unregistered;
        // The source is not changed; the host receives a new instance.
        SplitInstallSessionState listener2 = new SplitInstallSessionState(touchEvent, i, i2, start, end, registered, unregistered, pendingIntent, backEvent);
        host.dispatch(listener2);
    }
}
