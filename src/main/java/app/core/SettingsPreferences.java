package app.core;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * The app's preferences, kept as strings in the "shared_prefs" table of at_prefs.db
 * (SettingsDbHelper) and cached in memory; SharedPrefsEditor writes them.
 */
public final class SettingsPreferences extends SafeDatabase implements android.content.SharedPreferences {
    /**
     * every stored value by key, as read from or written to the table
     */
    public final HashMap<String, String> cache = new HashMap<>();

    public final ArrayList<OnSharedPreferenceChangeListener> listeners = new ArrayList<>();

    public SettingsPreferences(Context context) {
        // The application context keeps the helper from holding an activity.
        super(context, new SettingsDbHelper(context.getApplicationContext()));
        // Set before load(), so it stays set even if the table cannot be read.
        SettingsLoader.state = owner.getVersion();
        load();
    }

    /**
     * Reads the whole table into the cache.
     */
    public final void load() {
        // Without a database the cache stays empty and every getter returns its default.
        if (getDatabase() == null) return;
        try (Cursor c = getDatabase().query("shared_prefs", new String[]{"key", "value"}, null, null, null, null, null)) {
            synchronized (cache) {
                // Cleared first so keys gone from the table do not linger.
                cache.clear();
                while (c.moveToNext()) {
                    cache.put(c.getString(0), c.getString(1));
                }
            }
        } catch (Exception e) {
            // A read error keeps the rows loaded so far, and nothing is thrown to the caller.
            Log.e("3c.settings", "Failed to load shared preferences", e);
        }
    }

    @Override
    public final Map<String, ?> getAll() {
        // A copy, so changes to the returned map do not reach the cache; values are strings.
        return new HashMap<>(cache);
    }

    @Override
    public final String getString(String key, String defValue) {
        String value = cache.get(key);
        return value != null ? value : defValue;
    }

    /**
     * Values are stored as '|'-joined strings.
     */
    @Override
    public final Set<String> getStringSet(String key, Set<String> defValues) {
        String value = cache.get(key);
        if (value == null) return defValues;
        HashSet<String> set = new HashSet<>();
        // Empty parts are dropped: "a||b|" gives {a, b}, and "" gives an empty set, not the
        // default.
        for (String s : value.split("\\|")) {
            if (s.length() != 0) set.add(s);
        }
        return set;
    }

    @Override
    public final int getInt(String key, int defValue) {
        String value = cache.get(key);
        if (value == null) return defValue;
        try {
            // Trimmed first, so " 12 " reads as 12; text that is not a number gives the default.
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return defValue;
        }
    }

    @Override
    public final long getLong(String key, long defValue) {
        String value = cache.get(key);
        if (value == null) return defValue;
        try {
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return defValue;
        }
    }

    @Override
    public final float getFloat(String key, float defValue) {
        String value = cache.get(key);
        if (value == null) return defValue;
        try {
            return Float.parseFloat(value.trim());
        } catch (NumberFormatException e) {
            return defValue;
        }
    }

    @Override
    public final boolean getBoolean(String key, boolean defValue) {
        String value = cache.get(key);
        if (value == null) return defValue;
        // Only "true" in any case reads as true; other text, such as "1", gives false, not the
        // default.
        return Boolean.parseBoolean(value.trim());
    }

    @Override
    public final boolean contains(String key) {
        return cache.containsKey(key);
    }

    @Override
    public final Editor edit() {
        // Each call returns a new editor.
        return new SharedPrefsEditor(this);
    }

    @Override
    public final void registerOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener listener) {
        synchronized (listeners) {
            // A listener added twice is kept once.
            if (!listeners.contains(listener)) listeners.add(listener);
        }
    }

    @Override
    public final void unregisterOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }
}
