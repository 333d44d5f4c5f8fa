/*
 * Action whose connect() registers the pending completion source with the owning ServiceBridge,
 * then asks the bridge to connect for the given callback.
 */
package app.core;

public final class ServiceConnectionTask extends Action {
    public final CompletionSourceWrapper connection;
    public final ReviewRequestCall callback;
    public final ServiceBridge owner;

    public ServiceConnectionTask(ServiceBridge owner, CompletionSourceWrapper source, CompletionSourceWrapper connection, ReviewRequestCall callback) {
        super(source);
        this.connection = connection;
        this.callback = callback;
        this.owner = owner;
    }

    @Override
    public final void connect() {
        // Registration, listener setup and the count increment all happen under the owner's lock,
        // so they stay consistent.
        synchronized (this.owner.lock) {
            ServiceBridge bridge = this.owner;
            CompletionSourceWrapper pending = this.connection;
            bridge.pendingTasks.add(pending);
            pending.completionSource.addCompletionListener(new PairSource(17, bridge, pending));
            // The count goes up on every call; a prior value above zero only logs, and
            // connectService is still called.
            if (this.owner.connectionCount.getAndIncrement() > 0) {
                this.owner.logger.logDebug("Already connected to the service.");
            }
            ServiceBridge.connectService(this.owner, this.callback);
        }
    }
}
