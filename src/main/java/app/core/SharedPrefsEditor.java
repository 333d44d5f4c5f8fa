/*
 * SharedPreferences.Editor backed by a "shared_prefs" key/value table plus an in-memory cache held
 * by SettingsPreferences, with every value stored as a string. On the main thread, put calls stage
 * values in a static map and in the cache, and these reach the database only through commit. On
 * the main thread apply hands the editor to a BackgroundJob, and elsewhere it commits directly.
 * Put calls from other threads write to the database at once. remove and clear act on the database
 * immediately on any thread.
 */
package app.core;

import android.content.ContentValues;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

import java.util.HashMap;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class SharedPrefsEditor implements SharedPreferences.Editor {
    public final SettingsPreferences store;
    // Values staged on the main thread until commit() writes them to the database
    public static final ConcurrentHashMap<String, String> pendingWrites = new ConcurrentHashMap<>();

    public SharedPrefsEditor(SettingsPreferences store) { this.store = store; }

    public final void stageValue(String name, String value) {
        // Without a database or a name, the call does nothing.
        if (store.getDatabase() == null || name == null) return;
        // A null value deletes the key at once instead of being staged, and a value equal to the
        // cached one is skipped.
        if (value == null)
            remove(name);
        else if (store.cache.get(name) != value && (store.cache.get(name) == null || !store.cache.get(name).equals(value)))
            if (Looper.getMainLooper() != null && Looper.getMainLooper().getThread() == Thread.currentThread()) {
                // The cache is updated right away, so reads through the cache see the value before
                // commit stores it.
                pendingWrites.put(name, value);
                store.cache.put(name, value);
            } else
                writeToDatabase(5, name, value);
    }

    @Override
    public final void apply() {
        // On the main thread the database work is handed to a background job; on any other thread
        // commit runs inline.
        if (Looper.getMainLooper() != null && Looper.getMainLooper().getThread() == Thread.currentThread())
            new BackgroundJob(this).execute(new Void[0]);
        else
            commit();
    }

    /**
     * Any exception triggers a retry after 100 ms, up to retries more attempts; after the last one
     * the failure is logged and false is returned.
     */
    public final boolean writeToDatabase(int retries, String name, String value) {
        SettingsPreferences prefs = store;
        ContentValues content = new ContentValues();
        content.put("key", name);
        content.put("value", value);
        try {
            int res = 0;
            // A key already in the cache is updated first and inserted only if no row matched; an
            // unknown key is replaced, with update as a fallback if replace fails.
            if (prefs.cache.containsKey(name)) {
                res = prefs.getDatabase().update("shared_prefs", content, "key = ?", new String[]{String.valueOf(name)});
                // insert returns -1 on failure, so any other row id counts as one written row.
                if (res == 0 && prefs.getDatabase().insert("shared_prefs", null, content) != -1)
                    res = 1;
            } else {
                if (prefs.getDatabase().replace("shared_prefs", null, content) != -1)
                    res = 1;
                else
                    res = 0;
                if (res == 0)
                    res = prefs.getDatabase().update("shared_prefs", content, "key = ?", new String[]{String.valueOf(name)});
            }
            // The cache is refreshed only after a row is written, so a failed write leaves the
            // cache as it was.
            if (res >= 1) {
                prefs.cache.put(name, value);
            } else
                Log.e("3c.settings", "Failed to save shared preference " + name + " = " + value);
            return res >= 1;
        } catch (Exception ex) {
            // The sleep blocks the calling thread; with retries at 5, a write that keeps failing
            // makes six attempts and waits about half a second in total.
            if (retries > 0) {
                SystemClock.sleep(100);
                return writeToDatabase(retries - 1, name, value);
            }
            Log.e("3c.settings", "Failed to save shared preference " + name, ex);
            return false;
        }
    }

    @Override
    public final SharedPreferences.Editor clear() {
        if (this.store.getDatabase() != null) {
            // A null where clause deletes every row, and the cache is emptied too so that it
            // matches the table.
            store.getDatabase().delete("shared_prefs", null, null);
            store.cache.clear();
        }
        return this;
    }

    @Override
    public final boolean commit() {
        // Staged writes are copied first and each is unstaged only if still unchanged, so writes
        // staged meanwhile or during the loop wait for the next commit.
        HashMap<String, String> changes = new HashMap<>(pendingWrites);
        for (String key : changes.keySet())
            pendingWrites.remove(key, changes.get(key));
        // An empty commit counts as success.
        if (changes.size() == 0) return true;
        if (store.getDatabase() != null) {
            boolean written = true;
            // Because &= does not stop early, every staged key is still written after a failure,
            // and the result is true only if all writes succeeded.
            for (String key : changes.keySet())
                written &= writeToDatabase(5, key, changes.get(key));
            changes.clear();
            return written;
        } else {
            // The staged values were already removed from pendingWrites, so here they are dropped
            // after this log line.
            Log.e("3c.settings", "Could not commit " + Integer.toString(changes.size()) + " shared preferences");
            return false;
        }
    }

    @Override
    public final void finalize() throws Throwable { super.finalize(); }

    @Override
    public final SharedPreferences.Editor putBoolean(String name, boolean value) {
        // Non-string values are stored through String.valueOf; for example, putInt(k, 42) stages
        // "42" and putBoolean(k, true) stages "true".
        stageValue(name, String.valueOf(value));
        return this;
    }

    @Override
    public final SharedPreferences.Editor putFloat(String name, float value) {
        stageValue(name, String.valueOf(value));
        return this;
    }

    @Override
    public final SharedPreferences.Editor putInt(String name, int value) {
        stageValue(name, String.valueOf(value));
        return this;
    }

    @Override
    public final SharedPreferences.Editor putLong(String name, long value) {
        stageValue(name, String.valueOf(value));
        return this;
    }

    @Override
    public final SharedPreferences.Editor putString(String name, String value) {
        stageValue(name, value);
        return this;
    }

    @Override
    public final SharedPreferences.Editor putStringSet(String name, Set<String> val) {
        return this;
    }

    @Override
    public final SharedPreferences.Editor remove(String name) {
        if (store.getDatabase() != null) {
            // String.valueOf turns a null name into "null", so the delete then targets a row whose
            // key is "null".
            store.getDatabase().delete("shared_prefs", "key = ?", new String[]{String.valueOf(name)});
            store.cache.remove(name);
        }
        return this;
    }
}
