package app.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.SystemClock;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;

import lib3c.lib3c_root;

/**
 * <p>SafeDatabase is the base class for database access.</p>
 * <p>
 * This implementation is safe, meaning that it will correctly take care of closing
 * the database if it is no longer in use by any open session.
 * </p>
 * <p>
 * Subclass can then use the method getDatabase() to obtain the writable
 * database object as needed.
 * </p>
 */
public abstract class SafeDatabase {
    /**
     * a lock to protect against concurrent accesses
     */
    @NonNull
    public static final Object LOCK = new Object();

    /**
     * the current lock count
     */
    @NonNull
    public static final HashMap<String,Integer> lockCounts = new HashMap<>();

    /**
     * the opened databases
     */
    @NonNull
    public static final HashMap<String,SQLiteDatabase> openDatabases = new HashMap<>();

    /**
     * database access helper
     */
    @SuppressLint("StaticFieldLeak")
    public DatabaseHelper helper;

    /**
     * a flag to detect leaked open database instances that are no longer used
     */
    @Nullable
    public Exception leakTrace;

    /**
     * whether this instance still holds a lock on the database
     */
    public boolean open;

    public final Context appContext;

    public DatabaseSchema owner;

    /**
     * the constructor to construct with a database schema
     *
     * @param context the context
     * @param owner the database schema
     */
    public SafeDatabase(Context context, @NonNull DatabaseSchema owner) {
        // Keeps only the application context, so no activity is held by this instance.
        appContext = context.getApplicationContext();
        this.owner = owner;

        // use an exception to get stack trace if not released
        leakTrace = new Exception("Process has leaked " + getClass().getName());

        synchronized (LOCK) {
            // A missing count reads as -1, so it is clamped to 0 before adding this instance.
            int lockCount = Math.max(getLockCount(), 0);
            lockCounts.put(ownerName(), lockCount + 1);
            // Only the first holder of a schema opens the shared database; later ones reuse it.
            if (lockCount == 0) {
                openDatabase();
            }
            open = true;
        }
    }

    /**
     * release any open resources
     */
    public void release() {
        // Guarded by open, so a second release does not decrement the count again.
        if (open) {
            // no longer open
            leakTrace = null;
            open = false;

            synchronized (LOCK) {
                // decrement the lock count
                int lockCount = getLockCount();
                // The count never goes below zero.
                if (lockCount > 0) {
                    --lockCount;
                }
                lockCounts.put(ownerName(), lockCount);
                // The last holder closes the shared database and the helper.
                if (lockCount == 0) {
                    SQLiteDatabase oldDb = openDatabases.remove(ownerName());
                    if (oldDb != null) {
                        oldDb.close();
                    }
                    if (helper != null) {
                        helper.close();
                        helper = null;
                        owner = null;
                    }
                }
            }
        }
    }

    public void close() {
        release();
    }

    /**
     * A null owner makes all shared maps use the null key.
     */
    public final String ownerName() {
        return owner != null ? owner.getName() : null;
    }

    /**
     * method to get the database.
     *
     * @return the opened last version of the database.
     */
    public final SQLiteDatabase getDatabase() {
        // If the database was closed under a holder, it is reopened rather than returned as null.
        if (openDatabases.get(ownerName()) == null) {
            Log.e("3c.db", "Error DB is NULL, lock_count = " + lockCounts.get(ownerName()),
                    new Exception("DB is NULL or closed"));
            synchronized (LOCK) {
                openDatabase();
            }
        }

        return openDatabases.get(ownerName());
    }

    /**
     * helper method to get the garbage collection lock count
     *
     * @return the current lock count
     */
    public final int getLockCount() {
        Integer count = lockCounts.get(ownerName());
        if (count == null) {
            // -1 marks a schema that no instance has registered yet.
            return -1;
        } else {
            return count;
        }
    }

    /**
     * open or upgrade the database
     */
    public final void openDatabase() {
        if (helper == null) {
            helper = new DatabaseHelper(appContext, owner);
        }
        try {
            SQLiteDatabase oldDb = openDatabases.get(ownerName());
            if (oldDb == null) {
                SQLiteDatabase db = helper.getWritableDatabase();
                openDatabases.put(ownerName(), db);
                // A read-only result is retried after giving the data directory back to the app
                // uid with mode 755 via root.
                if (db.isReadOnly()) {
                    // read-only mistake, let's fix that
                    Log.e("3c.db", "DB is READ-ONLY, attempting to repair");
                    db.close();
                    int uid = appContext.getApplicationInfo().uid;
                    String path = appContext.getApplicationInfo().dataDir;
                    lib3c_root.chownFile(lib3c_root.requestRoot(), true, String.valueOf(uid), String.valueOf(uid), path);
                    lib3c_root.chmodFile(lib3c_root.requestRoot(), true, "755", path);
                    db = helper.getWritableDatabase();
                    openDatabases.put(ownerName(), db);
                    if (db.isReadOnly()) {
                        Log.e("3c.db", "Can't open WRITABLE DB");
                    }
                } else if (!db.isOpen()) {
                    Log.e("3c.db", "DB is NOT actually opened, attempting again in 1 second");
                    db.close();
                    openDatabases.remove(ownerName());
                    // Waits 500 ms, then tries again recursively; there is no retry limit.
                    SystemClock.sleep(500L);
                    openDatabase();
                }
            }
        } catch (Exception e) {
            Log.e("3c.db", "Can't open DB", e);
        }

    }

    @Override
    public void finalize() {
        try {
            super.finalize();
        } catch (Throwable e) {
        }

        // Unreleased instances are logged with the stack trace from construction;
        // lib3c_shared_prefs is exempt.
        if ((leakTrace != null || open) && !getClass().getSimpleName().equals("lib3c_shared_prefs")) {
            Log.w("3c.db", getClass().getName() + ".close() was never called to clean-up resources", leakTrace);
            new BackgroundWork(this, 4);
        }
    }

    /**
     * the constructor to construct with a pre-opened database
     *
     * @param context the context
     * @param db the database to use
     */
    @SuppressLint("StaticFieldLeak")
    public SafeDatabase(Context context, SQLiteDatabase db) {
        if (context != null) {
            appContext = context.getApplicationContext();
        } else {
            appContext = null;
        }
        synchronized (LOCK) {
            // Registers the given database under this schema and counts this instance as one
            // holder.
            openDatabases.put(ownerName(), db);
            int lockCount = Math.max(getLockCount(), 0);
            lockCounts.put(ownerName(), lockCount + 1);
        }
    }
}
