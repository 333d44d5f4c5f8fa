package app.core;

import android.app.PendingIntent;

import java.util.ArrayList;
import java.util.List;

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
        Listener source = this.source;
        Host host = this.host;
        PendingIntent pendingIntent = source.pendingIntent;
        ArrayList backEvent = source.backEvent;
        int touchEvent = source.touchEvent;
        int requestCode = this.requestCode;
        int resultFlags = this.resultFlags;
        long start = source.start;
        long end = source.end;
        List registered = source.registered;
        List unregistered = source.unregistered;
        // The source is not changed; the host receives a new instance.
        Listener copy = new Listener(touchEvent, requestCode, resultFlags, start, end, registered, unregistered, pendingIntent, backEvent);
        host.dispatch(copy);
    }
}
