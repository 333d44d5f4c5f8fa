/*
 * Reacts to the death of a remote binder by failing every call still waiting on it and then
 * dropping the dead binder. The kind chosen at construction picks which of three holder types the
 * owner is cast to. Each of the three branches runs the same steps on its holder's logger,
 * listener, pending-call list, lock and binder. In each branch the order is: log, run the listener
 * if it is a Runnable, fail each pending call's completion with a RemoteException, clear the list,
 * then release the binder while holding the holder's lock.
 */
package app.core;

import android.os.IBinder;
import android.os.RemoteException;

import java.util.ArrayList;

public final class BinderDeathRecipient implements IBinder.DeathRecipient {
    /**
     * 0 selects a ServiceHolder owner, 1 a ServiceBridge and any other value a ServiceHolder2; the
     * owner must be of the matching type or the cast in binderDied throws ClassCastException.
     */
    public final int kind;
    public final Object owner;

    public BinderDeathRecipient(Object owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    private final void failPendingTasks() {
        ServiceHolder holder = (ServiceHolder) this.owner;
        holder.logger.debug("reportBinderDeath");
        // A registered death listener is told first; the calls still fail and the binder is
        // released below, so no caller waits on a dead service.
        if (holder.listenerRef.get() instanceof Runnable) {
            ((Runnable) holder.listenerRef.get()).run();
        }
        holder.logger.debug("%s : Binder has died.", holder.serviceName);
        // Each waiting call gets its own RemoteException whose message is the service name
        // followed by " : Binder has died."; calls with no completion are skipped.
        for (PendingTask task : (ArrayList<PendingTask>) holder.pendingCalls) {
            String serviceName = String.valueOf(holder.serviceName);
            RemoteException remoteException = new RemoteException(serviceName.concat(" : Binder has died."));
            CompletionSourceWrapper completionSourceWrapper = task.completion;
            if (completionSourceWrapper != null) {
                completionSourceWrapper.setException(remoteException);
            }
        }
        // The list is cleared only after every completion has been failed, so no waiting call is
        // dropped without a result.
        holder.pendingCalls.clear();
        // Releasing under holder.lock orders the release with any other code that synchronizes on
        // that same lock.
        synchronized (holder.lock) {
            holder.releaseBinder();
        }
    }

    /**
     * Same steps as failPendingTasks, for a ServiceBridge owner whose logger is called through
     * info.
     */
    private final void failPendingJobs() {
        ServiceBridge holder = (ServiceBridge) this.owner;
        holder.logger.info("reportBinderDeath");
        if (holder.listenerRef.get() instanceof Runnable) {
            ((Runnable) holder.listenerRef.get()).run();
        }
        holder.logger.info("%s : Binder has died.", holder.serviceName);
        for (Action action : (ArrayList<Action>) holder.pendingCalls) {
            String serviceName = String.valueOf(holder.serviceName);
            RemoteException remoteException = new RemoteException(serviceName.concat(" : Binder has died."));
            CompletionSourceWrapper completionSourceWrapper = action.completion;
            if (completionSourceWrapper != null) {
                completionSourceWrapper.setException(remoteException);
            }
        }
        holder.pendingCalls.clear();
        synchronized (holder.lock) {
            holder.releaseBinder();
        }
    }

    @Override
    public final void binderDied() {
        int kind = this.kind;
        if (kind == 0) {
            failPendingTasks();
        } else if (kind != 1) {
            // Any kind other than 0 or 1 handles a ServiceHolder2 owner inline, with the same
            // steps as the two helper methods.
            ServiceHolder2 holder = (ServiceHolder2) this.owner;
            holder.logger.log("reportBinderDeath");
            if (holder.listenerRef.get() instanceof Runnable) {
                ((Runnable) holder.listenerRef.get()).run();
            }
            holder.logger.log("%s : Binder has died.", holder.serviceName);
            for (Request request : (ArrayList<Request>) holder.pendingCalls) {
                RemoteException remoteException = new RemoteException(String.valueOf(holder.serviceName).concat(" : Binder has died."));
                CompletionSourceWrapper completionSourceWrapper = request.completion;
                if (completionSourceWrapper != null) {
                    completionSourceWrapper.setException(remoteException);
                }
            }
            holder.pendingCalls.clear();
            synchronized (holder.lock) {
                holder.releaseBinder();
            }
        } else {
            failPendingJobs();
        }
    }
}
