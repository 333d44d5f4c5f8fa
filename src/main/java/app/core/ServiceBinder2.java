/*
 * Runs one of two teardown steps on a service connection, chosen by type. Type 0 treats the target
 * as a connection handler: it unlinks the owner's death recipient and clears the service
 * reference. Any other type treats the target as the holder itself and releases one active call.
 * It unbinds once no calls remain.
 */
package app.core;

public final class ServiceBinder2 extends ServiceTask {
    public final int type;
    public final Object target;

    public ServiceBinder2(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void execute() {
        switch (this.type) {
            case 0:
                // The service died: stop watching it and drop the reference
                ServiceConnectionHandler serviceConnectionHandler = (ServiceConnectionHandler) this.target;
                ServiceHolder2 owner = (ServiceHolder2) serviceConnectionHandler.owner;
                owner.logger.debug("unlinkToDeath");
                // The recipient passed here must be the one that was linked, or the unlink does
                // not match it.
                owner.service.asBinder().unlinkToDeath(owner.deathRecipient, 0);
                owner = (ServiceHolder2) serviceConnectionHandler.owner;
                owner.service = null;
                owner.bound = false;
                return;
            default:
                // Release one call; unbind only when no other call still uses the connection
                synchronized (((ServiceHolder2) this.target).lock) {
                    // Short-circuit: a count already at or below zero is not decremented again and
                    // leads straight to unbinding. Otherwise the count is decremented and the
                    // connection is unbound only on reaching zero. Example: 2 active calls become
                    // 1 and the connection stays open.
                    if (((ServiceHolder2) this.target).activeCalls.get() <= 0 || ((ServiceHolder2) this.target).activeCalls.decrementAndGet() <= 0) {
                        // onUnbound still runs when the service was already null; only the unbind
                        // call and the field resets depend on it.
                        if (((ServiceHolder2) this.target).service != null) {
                            ((ServiceHolder2) this.target).logger.debug("Unbind from service.");
                            ((ServiceHolder2) this.target).context.unbindService(((ServiceHolder2) this.target).connection);
                            ((ServiceHolder2) this.target).bound = false;
                            ((ServiceHolder2) this.target).service = null;
                            ((ServiceHolder2) this.target).connection = null;
                        }
                        ((ServiceHolder2) this.target).onUnbound();
                    } else {
                        ((ServiceHolder2) this.target).logger.debug("Leaving the connection open for other ongoing calls.");
                    }

                }
        }
    }
}
