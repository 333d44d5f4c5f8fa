/*
 * Runs a connect step while holding the manager's lock: it registers the connection, queues a
 * follow-up on the connection's completion source, counts the connect and notifies the callback.
 * Holding one lock across all four steps keeps the list, the counter and the notification in step
 * when connects run concurrently.
 */
package app.core;

public final class ConnectAction extends ActionBase {
    public final ServiceHolder2 manager;
    public final CompletionSourceWrapper connection;
    public final ConnectCallback callback;

    public ConnectAction(ServiceHolder2 holder, CompletionSourceWrapper base,
                         CompletionSourceWrapper connection, ConnectCallback callback) {
        super(base);
        this.manager = holder;
        this.connection = connection;
        this.callback = callback;
    }

    @Override
    public final void connect() {
        synchronized (manager.lock) {
            manager.connections.add(connection);
            connection.completionSource.enqueue(
                    new PairSource(18, manager, connection));

            // getAndIncrement returns the prior count, so the first connect sees 0 and only later
            // ones log the warning.
            if (manager.connectCount.getAndIncrement() > 0) {
                manager.logger.warn("Already connected to the service.");
            }

            ServiceHolder2.notifyConnected(manager, callback);
        }
    }
}
