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
    public final Host host;

    public ResultDispatchTask(Host host, SplitInstallSessionState source, int requestCode, int resultFlags) {
        this.host = host;
        this.source = source;
        this.requestCode = requestCode;
        this.resultFlags = resultFlags;
    }

    @Override // java.lang.Runnable
    public final void run() {
        SplitInstallSessionState source = this.source;
        Host host = this.host;
        PendingIntent pendingIntent = source.pendingIntent;
        ArrayList splitFileIntents = source.splitFileIntents;
        int sessionId = source.sessionId;
        int requestCode = this.requestCode;
        int resultFlags = this.resultFlags;
        long bytesDownloaded = source.bytesDownloaded;
        long totalBytesToDownload = source.totalBytesToDownload;
        List registered = source.registered;
        List unregistered = source.unregistered;
        // The source is not changed; the host receives a new instance.
        SplitInstallSessionState copy = new SplitInstallSessionState(sessionId, requestCode, resultFlags, bytesDownloaded, totalBytesToDownload, registered, unregistered, pendingIntent, splitFileIntents);
        host.dispatch(copy);
    }
}
