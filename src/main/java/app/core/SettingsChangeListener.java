/*
 * Reacts to a change of a preference by handing the currently resolved data directory, the new
 * string value and the stored PREFSKEY_APP_DATA setting to a DataFolderMoveTask, which starts with
 * an "analyzing content" message.
 */
package app.core;

import core.AppUtils;
import android.content.Context;

import androidx.preference.Preference;

import ccc71.rm.R;

import lib3c.ui.settings.fragments.lib3c_general_fragment;
import lib3c.ui.settings.lib3c_ui_settings;

public final class SettingsChangeListener implements Preference.OnPreferenceChangeListener {
    public final lib3c_general_fragment fragment;
    public final lib3c_ui_settings settings;
    public final Preference preference;

    public SettingsChangeListener(lib3c_general_fragment fragment, lib3c_ui_settings settings, Preference preference) {
        this.fragment = fragment;
        this.settings = settings;
        this.preference = preference;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        // A non-String value makes the cast throw, and null skips the task. true is returned
        // either way, so the change is accepted before the task has finished. PREFSKEY_APP_DATA
        // falls back to "1" when unset.
        String content = (String) newValue;
        if (content != null) {
            SettingsPreferences prefs = AppUtils.getPrefs();
            Context context = this.settings;
            String devices = prefs.getString(context.getString(R.string.PREFSKEY_APP_DATA), "1");
            String dataDirectory = AppUtils.resolveDataDirectory(context);
            new DataFolderMoveTask(this, context, fragment.getString(R.string.text_analyzing_content), dataDirectory, content, devices).execute(new Void[0]);
        }
        return true;
    }
}
