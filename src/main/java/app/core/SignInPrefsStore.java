/*
 * Process-wide store over the SharedPreferences file named com.google.android.gms.signin, built
 * lazily by getInstance under a static lock. Reads and removals hold a per-instance lock, so they
 * run one at a time.
 */
package app.core;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.concurrent.locks.ReentrantLock;

public final class SignInPrefsStore {
    public static SignInPrefsStore instance;
    public static final ReentrantLock instanceLock = new ReentrantLock();
    public final SharedPreferences prefs;
    public final ReentrantLock lock = new ReentrantLock();

    public SignInPrefsStore(Context context) {
        this.prefs = context.getSharedPreferences("com.google.android.gms.signin", 0);
    }

    public static SignInPrefsStore getInstance(Context context) {
        Assertions.checkNotNull(context);
        ReentrantLock lock = SignInPrefsStore.instanceLock;
        lock.lock();
        try {
            if (instance == null) {
                // The application context is kept rather than the caller's context.
                instance = new SignInPrefsStore(context.getApplicationContext());
            }
            SignInPrefsStore result = instance;
            lock.unlock();
            return result;
        } catch (Throwable t) {
            lock.unlock();
            throw t;
        }
    }

    public static final String makeKey(String first, String second) {
        return StringHelpers.concatThreeStrings(first, ":", second);
    }

    public final String get(String key) {
        this.lock.lock();
        try {
            // Returns null when the key is absent.
            return this.prefs.getString(key, null);
        } finally {
            this.lock.unlock();
        }
    }

    public final void remove(String key) {
        this.lock.lock();
        try {
            this.prefs.edit().remove(key).apply();
        } finally {
            this.lock.unlock();
        }
    }

}
