/*
 * Runnable that tears down part of a ServiceBridge connection. Mode 0 releases one caller's hold
 * on the bridge and unbinds once no holds remain. Any other mode handles a dead remote service by
 * unlinking the death recipient and clearing the service reference. The target is a ServiceBridge
 * in mode 0, and otherwise a ServiceConnectionHandler whose owner is the bridge.
 */
package app.core;

public class ServiceTask extends Action {
    public final int mode;
    public final Object target;

    // Used by subclasses that keep their own target.
    public ServiceTask() {
        this.mode = 0;
        this.target = null;
    }

    public ServiceTask(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0: {
                Object lock = ((ServiceBridge) target).lock;
                // Holding the bridge lock keeps the count check and the unbind atomic with other
                // code that locks the same object.
                synchronized (lock) {
                    // Counter trace: 2 drops to 1 and the connection stays open; 1 drops to 0 and
                    // unbinds; 0 is not decremented and also unbinds.
                    if (((ServiceBridge) target).connectCount.get() > 0 && ((ServiceBridge) target).connectCount.decrementAndGet() > 0) {
                        ((ServiceBridge) target).logger.info("Leaving the connection open for other ongoing calls.");
                    } else {
                        // Only a bound service is unbound and its references cleared; the bridge's
                        // disconnect runs in both cases.
                        if (((ServiceBridge) target).service != null) {
                            ((ServiceBridge) target).logger.info("Unbind from service.");
                            ((ServiceBridge) target).context.unbindService(((ServiceBridge) target).serviceConnection);
                            ((ServiceBridge) target).connected = false;
                            ((ServiceBridge) target).service = null;
                            ((ServiceBridge) target).serviceConnection = null;
                        }
                        ((ServiceBridge) target).disconnect();
                    }
                }
                return;
            }
            default: {
                ServiceConnectionHandler handler = (ServiceConnectionHandler) target;
                ServiceBridge bridge = (ServiceBridge) handler.owner;
                bridge.logger.info("unlinkToDeath");
                // Removing the death recipient stops further death notifications for this binder
                // before the reference is dropped.
                bridge.service.asBinder().unlinkToDeath(bridge.deathRecipient, 0);
                bridge = (ServiceBridge) handler.owner;
                // The owner is read again before clearing, and service becomes null so later calls
                // see no bound service.
                bridge.service = null;
                bridge.connected = false;
                return;
            }
        }
    }
}
