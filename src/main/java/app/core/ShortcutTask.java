package app.core;

import android.content.Context;

import androidx.preference.Preference;
import androidx.preference.PreferenceScreen;

import java.lang.reflect.Method;

import ccc71.rm.R;

import core.AppUtils;
import lib3c.ui.settings.fragments.lib3c_base_notification_fragment;
import lib3c.ui.settings.lib3c_shortcut_service;
import lib3c.ui.settings.lib3c_ui_settings;

/**
 * Sets the notification shortcut picked in lib3c_shortcut_create: stores its id, starts the
 * shortcut service (which shows the notification) and turns the settings entry into "remove".
 */
public final class ShortcutTask extends BackgroundTask {
    public final lib3c_base_notification_fragment fragment;
    public final lib3c_ui_settings activity;
    public final int shortcutId;

    public ShortcutTask(lib3c_base_notification_fragment fragment, lib3c_ui_settings activity, int shortcutId) {
        this.fragment = fragment;
        this.activity = activity;
        this.shortcutId = shortcutId;
    }

    @Override
    public Object doInBackground(Object... args) {
        Context context = activity;
        SharedPrefsEditor editor = AppUtils.getEditor();
        // Saved before the service update below, so the service reads the new id.
        editor.putInt(context.getString(R.string.PREFSKEY_NOTIFICATION_SHORTCUT), shortcutId);
        AppUtils.applyOrCommit(editor);
        try {
            // Same optional hook as when the shortcut is removed (BuildPropTask2 kind 2)
            Method m = AbstractServiceConnection.class.getMethod("updateSettings", Context.class);
            m.invoke(null, context);
        } catch (Exception ignored) {
        }
        lib3c_shortcut_service.updateReceiverState(context);
        return null;
    }

    @Override
    public void onPostExecute(Object result) {
        Preference preference = fragment.shortcutPreference;
        // -1 means no shortcut was picked, so the entry keeps its "set" look.
        if (preference == null || shortcutId == -1)
            return;
        preference.setTitle(R.string.prefs_shortcut_notif_remove);
        preference.setSummary(R.string.prefs_shortcut_notif_remove_summary);
        preference.setIcon(UiUtils.resolveAttributeResource(activity, R.attr.prefs_kill));
        PreferenceScreen screen = fragment.getPreferenceScreen();
        if (screen != null) {
            // Hiding the notification is enabled only once a shortcut is set.
            Preference hideNotif = screen.findPreference(activity.getString(R.string.PREFSKEY_NOTIF_HIDDEN));
            if (hideNotif != null)
                hideNotif.setEnabled(true);
        }
    }
}
