/*
 * Immutable bundle for an ingestion run: a Context, the executor it runs on, the ZipJob callback
 * and a Config registry. The constructor takes these in a different order than the fields are
 * declared.
 */
package app.core;

import android.content.Context;

import java.util.concurrent.ThreadPoolExecutor;

public final class IngestionParams {
    public final Context context;
    public final Config listenerRegistry;
    public final ZipJob ingestionCallback;
    public final ThreadPoolExecutor executor;

    public IngestionParams(Context context, ThreadPoolExecutor executor, ZipJob ingestionCallback, Config listenerRegistry) {
        this.context = context;
        this.listenerRegistry = listenerRegistry;
        this.ingestionCallback = ingestionCallback;
        this.executor = executor;
    }
}
