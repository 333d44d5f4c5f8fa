/*
 * Handles four help-screen preference clicks, with the action chosen at construction. Action 0
 * opens the versioning screen with the donate option turned off. Action 1 starts a support report
 * task. Action 2 asks the system to create a zip document titled toolbox_settings, and any other
 * action asks it to open an existing zip document. Every branch returns false, so the click is
 * never reported as consumed.
 */
package app.core;

import android.content.Intent;
import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.preference.Preference;

import ccc71.rm.R;

import lib3c.ui.settings.activities.lib3c_versioning;
import lib3c.ui.settings.fragments.lib3c_help_fragment;

public final class HelpPreferenceClickListener implements Preference.OnPreferenceClickListener {
    public final int action;
    public final lib3c_help_fragment fragment;

    public HelpPreferenceClickListener(lib3c_help_fragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        switch (this.action) {
            case 0: {
                Fragment helpFragment = this.fragment;
                Intent intent = new Intent(helpFragment.getActivity(), lib3c_versioning.class);
                intent.putExtra("show_donate", false);
                // Starts the activity in a new task rather than on this task's back stack.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                helpFragment.startActivity(intent);
                return false;
            }
            case 1: {
                FragmentActivity activity = this.fragment.getActivity();
                new SupportReportTask(activity, activity.getString(R.string.text_preparing), activity).execute(new Void[0]);
                return false;
            }
            case 2: {
                Fragment helpFragment = this.fragment;
                Intent intent = new Intent("android.intent.action.CREATE_DOCUMENT");
                intent.setType("application/zip");
                intent.putExtra("android.intent.extra.TITLE", "toolbox_settings");
                try {
                    // The fragment's result callback receives 1355 along with the created
                    // document; if the intent cannot start, for example because no app handles it,
                    // the error is logged and the click ends.
                    helpFragment.startActivityForResult(intent, 1355);
                } catch (Exception e) {
                    Log.e("3c.ui", "Failed to request setting file access", e);
                }
                return false;
            }
            default: {
                Fragment helpFragment = this.fragment;
                Intent intent = new Intent("android.intent.action.OPEN_DOCUMENT");
                intent.setType("application/zip");
                try {
                    // Request code 1354 marks the opened-document result and keeps it apart from
                    // the 1355 used for a created file.
                    helpFragment.startActivityForResult(intent, 1354);
                } catch (Exception e) {
                    Log.e("3c.ui", "Failed to request setting file access", e);
                }
                return false;
            }
        }
    }
}
