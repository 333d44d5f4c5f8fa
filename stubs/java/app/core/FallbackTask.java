// Stand-in for Play Billing's timeout task (library code, not this app's): answers a timed out query with no list.
package app.core;

public final class FallbackTask implements Runnable {
    public final BillingClientImpl client;
    public final ResultCallback callback;
    public final int kind;
    public final boolean subscriptions;

    public FallbackTask(BillingClientImpl client, ResultCallback callback, int kind, boolean subscriptions) {
        this.client = client;
        this.callback = callback;
        this.kind = kind;
        this.subscriptions = subscriptions;
    }

    @Override
    public void run() {
        BillingResult result = BillingResponses.timeoutResult;
        client.recordEvent(BillingLogger.logEvent(24, kind, result));
        callback.onResult(result, null);
    }
}
