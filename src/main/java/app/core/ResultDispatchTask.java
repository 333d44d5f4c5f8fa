package app.core;

/**
 * Dispatches a copy of the source listener with requestCode and resultFlags replaced; all other
 * fields are carried over.
 */
public final class ResultDispatchTask implements Runnable {
    public final Listener source;
    public final int requestCode;
    public final int resultFlags;
    public final Host host;

    public ResultDispatchTask(Host host, Listener source, int requestCode, int resultFlags) {
        this.host = host;
        this.source = source;
        this.requestCode = requestCode;
        this.resultFlags = resultFlags;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // The source is not changed; the host receives a new instance.
        host.dispatch(new Listener(source.touchEvent, requestCode, resultFlags, source.start, source.end, source.registered,
                source.unregistered, source.pendingIntent, source.backEvent));
    }
}
