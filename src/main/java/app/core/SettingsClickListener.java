/*
 * Handles a settings preference click either by asking for reset confirmation or by starting a
 * task straight away, and the same class also serves as the confirmation callback. Mode 0 opens a
 * yes/no dialog whose callback is a new instance in mode 2, and a confirmed answer there runs a
 * BackgroundJob.
 */
package app.core;

import androidx.preference.Preference;

import ccc71.rm.R;

import lib3c.ui.settings.fragments.lib3c_general_fragment;
import lib3c.ui.settings.lib3c_ui_settings;

public final class SettingsClickListener implements Preference.OnPreferenceClickListener, app.core.CompletionListener {
    public final lib3c_ui_settings activity;
    public final lib3c_general_fragment fragment;
    public final int mode;

    public SettingsClickListener(lib3c_general_fragment fragment, lib3c_ui_settings activity, int mode) {
        this.mode = mode;
        this.fragment = fragment;
        this.activity = activity;
    }

    @Override
    public void onComplete(boolean confirmed) {
        if (confirmed) {
            new BackgroundJob(activity, 3).execute();
        }
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        switch (mode) {
            case 0 -> { // ask for confirmation before resetting
                new app.core.YesNoDialog(activity, app.core.ConfirmationType.RESET_YESNO, activity.getString(R.string.text_reset_yes_no_confirmation), new SettingsClickListener(fragment, activity, 2), true, false);
                return true;
            }
            default -> {
                new BuildPropTask2(3, fragment, activity).execute();
                // Returning false leaves the click unconsumed, unlike the dialog path, which
                // returns true.
                return false;
            }
        }

    }
}
