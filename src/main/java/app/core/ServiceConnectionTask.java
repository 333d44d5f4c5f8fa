package app.core;

public final class ServiceConnectionTask extends Action {
    public final CompletionSourceWrapper connection;
    public final ReviewRequestCall callback;
    public final ServiceBridge owner;

    public ServiceConnectionTask(ServiceBridge serviceBridge, CompletionSourceWrapper completionSourceWrapper, CompletionSourceWrapper completionSourceWrapper2, ReviewRequestCall serviceConnectedTask3) {
        super(completionSourceWrapper);
        this.connection = completionSourceWrapper2;
        this.callback = serviceConnectedTask3;
        this.owner = serviceBridge;
    }

    @Override
    public final void connect() {
        // The owner's lock makes adding the pending task, counting and connecting one step.
        synchronized (this.owner.lock) {
            ServiceBridge serviceBridge = this.owner;
            CompletionSourceWrapper completionSourceWrapper = this.connection;
            serviceBridge.pendingTasks.add(completionSourceWrapper);
            completionSourceWrapper.completionSource.addCompletionListener(new PairSource(17, serviceBridge, completionSourceWrapper));
            // getAndIncrement returns the earlier count; a nonzero count is only logged and
            // connectService still runs.
            if (this.owner.connectionCount.getAndIncrement() > 0) {
                this.owner.logger.logDebug("Already connected to the service.");
            }
            ServiceBridge.connectService(this.owner, this.callback);
        }
    }
}
