/*
 * Describes the settings database at_prefs.db at version 2. Creation makes a shared_prefs table of
 * text keys and values. Upgrading from below version 2 copies that table's true and false strings
 * into the default SharedPreferences as booleans. The class also offers package lookups through
 * the stored context, a caller instant-app check, and static helpers for manifest meta-data and
 * locale names.
 */
package app.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.BaseBundle;
import android.os.Binder;
import android.preference.PreferenceManager;
import android.util.Log;

import java.util.Locale;

public final class SettingsDbHelper implements DatabaseSchema {
    public Context context;

    public SettingsDbHelper(Context ctx) {
        context = ctx;
    }

    /**
     * Reads the "local_testing_dir" entry from this package's manifest meta-data. Returns null
     * when there is no meta-data bundle or the package lookup fails.
     */
    public static String getLocalTestingDir(Context context) {
        BaseBundle metaData;
        try {
            metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            if (metaData == null) {
                return null;
            }
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
        return metaData.getString("local_testing_dir");
    }

    public static String localeToString(Locale locale) {
        String language = locale.getLanguage();
        // For example, en with country US gives en_US, while a locale with no country gives just
        // en.
        String suffix = locale.getCountry().isEmpty() ? "" : "_".concat(String.valueOf(locale.getCountry()));
        return String.valueOf(language).concat(suffix);
    }

    public CharSequence getAppLabel(String packageName) throws PackageManager.NameNotFoundException {
        Context context = this.context;
        return context.getPackageManager().getApplicationLabel(context.getPackageManager().getApplicationInfo(packageName, 0));
    }

    /**
     * Unlike PackageManager, flags comes first here; an unknown package throws
     * NameNotFoundException.
     */
    public PackageInfo getPackageInfo(int flags, String packageName) throws PackageManager.NameNotFoundException {
        return context.getPackageManager().getPackageInfo(packageName, flags);
    }

    public ApplicationInfo getApplicationInfo(int flags, String packageName) throws PackageManager.NameNotFoundException {
        return context.getPackageManager().getApplicationInfo(packageName, flags);
    }

    public boolean isCallerInstantApp() {
        int callingUid = Binder.getCallingUid();
        // Outside a Binder call, getCallingUid returns this process's uid, so the app checks
        // itself. For other callers the uid is resolved to a package name; an unsupported platform
        // or an unresolved name yields false.
        if (callingUid == android.os.Process.myUid()) {
            return AdsPreferences.isInstantApp(context);
        }
        if (AdsPreferences.supportsInstantApps()) {
            String name = context.getPackageManager().getNameForUid(Binder.getCallingUid());
            if (name != null) {
                return context.getPackageManager().isInstantApp(name);
            }
        }
        return false;
    }

    @Override
    public int getVersion() {
        return 2;
    }

    @Override
    public String getName() {
        return "at_prefs.db";
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // touches the class so its static setup runs
        int loaderState = SettingsLoader.state;
        try {
            // The key column is the primary key, so each key has at most one row. A failure is
            // only logged and leaves the table absent.
            db.execSQL("create table shared_prefs (`key` text primary key, value text);");
        } catch (Exception e) {
            Log.e("3c.settings", "Failed to create database");
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int version) {
        // copy boolean values from the old table into the default shared preferences
        if (version < 2) {
            try {
                Cursor cursor = db.query("shared_prefs", null, null, null, null, null, null);
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
                        SharedPreferences.Editor editor = prefs.edit();
                        do {
                            // Columns 0 and 1 are key and value, in the order the create statement
                            // defines them.
                            String key = cursor.getString(0);
                            String value = cursor.getString(1);
                            if (value != null) {
                                // Only the exact strings false and true are copied; null and any
                                // other value are skipped.
                                if (value.equals("false")) {
                                    editor.putBoolean(key, false);
                                } else if (value.equals("true")) {
                                    editor.putBoolean(key, true);
                                }
                            }
                        } while (cursor.moveToNext());
                        // apply saves the batch asynchronously; an empty table skips the editor
                        // entirely.
                        editor.apply();
                    }
                    cursor.close();
                }
            } catch (Exception e) {
                Log.e("3c.settings", "Failed to get shared preferences", e);
            }
        }
    }

    /**
     * This constructor leaves context null, so the context-based methods need it set first.
     */
    public SettingsDbHelper() {}
}
