/*
 * Holds sessions in a map keyed by integer id, alongside a database handle, a session factory and
 * a counter map supplied at construction. A lookup throws if the id has no session. Callers can
 * run any action under the store's one reentrant lock.
 */
package app.core;

import java.util.HashMap;
import java.util.concurrent.locks.ReentrantLock;

public final class SessionStore {
    public static final ConsumeParams TAG = new ConsumeParams("ExtractorSessionStoreView", 5);
    public final ServiceInstance database;
    public final LazyProvider sessionFactory;
    public final CounterMap logger;
    public final HashMap sessions;
    public final ReentrantLock lock;

    public SessionStore(ServiceInstance database, LazyProvider sessionFactory, CounterMap logger) {
        this.database = database;
        this.sessionFactory = sessionFactory;
        this.logger = logger;
        this.sessions = new HashMap();
        this.lock = new ReentrantLock();
    }

    public final IndexedEntry getSession(int sessionId) {
        // The int is boxed to an Integer key, so sessions must have been stored under Integer
        // keys. This lookup does not take the lock itself.
        IndexedEntry session = (IndexedEntry) this.sessions.get(sessionId);
        if (session == null) {
            throw new SessionNotFoundException(String.format("Could not find session %d while trying to get it", sessionId), sessionId);
        } else {
            return session;
        }
    }

    /**
     * Returns whatever the action returns. The finally block releases the lock even when the
     * action throws, and because the lock is reentrant the action may call this again on the same
     * thread.
     */
    public final Object runLocked(LockedAction action) {
        ReentrantLock lock = this.lock;
        try {
            lock.lock();
            return action.call();
        } finally {
            lock.unlock();
        }
    }
}
