package app.core;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * A ServiceConnection implementation that is responsible for
 * posting service connect/disconnect events to the handler of its host;
 * the type selects which kind of host it serves.
 */
public final class ServiceConnectionHandler implements ServiceConnection {

    /**
     * Creates a new ServiceConnection instance for the given host.
     * @param host the instance to post service bind/unbind events to.
     * @param type selects the kind of host.
     */
    public ServiceConnectionHandler(final Object host, final int type) {
        super();
        this.type = type;
        this.host = host;
        this.owner = host;
    }

    public final int type;
    public final Object host;
    // The same host, under the name the connection tasks use.
    public final Object owner;

    @Override
    public final void onServiceConnected(final ComponentName name, final IBinder service) {
        // The binder is not used on the binder thread. It is handed to the host's handler so the
        // host acts on it on its own looper.
        switch (type) {
            case 0: {
                final ServiceHolder holder = (ServiceHolder) host;
                holder.logger.debug("ServiceConnectionImpl.onServiceConnected(%s)", name);
                final ServiceConnectedTask runnable = new ServiceConnectedTask(this, service);
                holder.getHandler().post(runnable);
                return;
            }
            case 1: {
                final BoundServiceHolder holder = (BoundServiceHolder) host;
                holder.logger.verbose("ServiceConnectionImpl.onServiceConnected(%s)", name);
                final BinderConnectedTask runnable = new BinderConnectedTask(this, service);
                holder.getHandler().post(runnable);
                return;
            }
            default: {
                final RemoteServiceHolder holder = (RemoteServiceHolder) host;
                holder.logger.info("ServiceConnectionImpl.onServiceConnected(%s)", name);
                final RemoteConnectedTask runnable = new RemoteConnectedTask(this, service);
                holder.getHandler().post(runnable);
                return;
            }
        }
    }

    @Override
    public final void onServiceDisconnected(final ComponentName name) {
        // Disconnection is posted the same way. The int passed to each task is kept exactly as
        // given per host type.
        switch (type) {
            case 0: {
                final ServiceHolder holder = (ServiceHolder) host;
                holder.logger.debug("ServiceConnectionImpl.onServiceDisconnected(%s)", name);
                final ServiceDisconnectedTask runnable = new ServiceDisconnectedTask(this, 1);
                holder.getHandler().post(runnable);
                return;
            }
            case 1: {
                final BoundServiceHolder holder = (BoundServiceHolder) host;
                holder.logger.verbose("ServiceConnectionImpl.onServiceDisconnected(%s)", name);
                final BinderDisconnectedTask runnable = new BinderDisconnectedTask(this, 0);
                holder.getHandler().post(runnable);
                return;
            }
            default: {
                final RemoteServiceHolder holder = (RemoteServiceHolder) host;
                holder.logger.info("ServiceConnectionImpl.onServiceDisconnected(%s)", name);
                final RemoteDisconnectedTask runnable = new RemoteDisconnectedTask(this, 1);
                holder.getHandler().post(runnable);
                return;
            }
        }
    }
}
