// Stand-in for Play Billing's product details query task (library code, not this app's).
package app.core;

import java.util.concurrent.Callable;

public final class SkuDetailsCallable implements Callable<Object> {
    public final BillingClientImpl client;
    public final String type;
    public final ResultCallback callback;
    public final int kind;

    public SkuDetailsCallable(BillingClientImpl client, String type, ResultCallback callback, int kind) {
        this.client = client;
        this.type = type;
        this.callback = callback;
        this.kind = kind;
    }

    @Override
    public Object call() {
        callback.onResult(BillingResponses.ok, client.queryCatalogue(type, null));
        return null;
    }
}
