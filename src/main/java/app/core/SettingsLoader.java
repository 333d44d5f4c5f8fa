package app.core;

/**
 * Version of the settings store (at_prefs.db) met by this process; set when the store is created.
 */
public final class SettingsLoader {
    /**
     * Stays 0 until a SettingsPreferences is built in this process.
     */
    public static int state = 0;
}
