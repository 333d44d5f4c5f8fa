package app.core;

/**
 * Dispatches a copy of the source session state with requestCode and resultFlags replaced; all other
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
        // The source is not changed; the host receives a new instance.
        host.dispatch(new SplitInstallSessionState(source.sessionId, requestCode, resultFlags, source.bytesDownloaded, source.totalBytesToDownload, source.registered,
                source.unregistered, source.pendingIntent, source.splitFileIntents));
    }
}
