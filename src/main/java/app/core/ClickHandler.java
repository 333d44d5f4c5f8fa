/*
 * A single click listener whose behaviour is chosen by kind, with target and argument cast to the
 * types that kind expects. Kind 1 passes a text argument to UiUtils.handleText for a text entry's
 * panel host. Kind 2 opens a settings screen for a fragment name, starting from an easy button's
 * context. Any other kind forwards a radio button's integer tag as the chosen index to a list
 * preference's dialog callback.
 */
package app.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.google.android.material.snackbar.Snackbar;

import lib3c.ui.settings.prefs.lib3c_list_preference;
import lib3c.ui.widgets.lib3c_easy_button;
import lib3c.ui.widgets.lib3c_radio_button;

public final class ClickHandler implements View.OnClickListener {
    public final int kind;
    public final Object target;
    public final Object argument;

    public ClickHandler(int kind, Object target, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        Object argument = this.argument;
        Object target = this.target;
        // Nothing checks the casts, so pairing a kind with the wrong target or argument type fails
        // with ClassCastException at click time.
        switch (this.kind) {
            case 1:
                UiUtils.handleText(((TextEntry) target).panel.host, (String) argument);
                return;
            case 2:
                Context context = ((lib3c_easy_button) target).getContext();
                String fragmentName = (String) argument;
                // 36 is the '$' character. For example, a name such as a.Outer$Inner starts
                // activity a.Outer, while a name without '$' falls back to the settings activity
                // from UiUtils.createSettingsInterface.
                int dollarIndex = fragmentName.indexOf(36);
                if (dollarIndex != -1) {
                    try {
                        Intent intent = new Intent(context, Class.forName(fragmentName.substring(0, dollarIndex)));
                        // Carries the full name, including the part after '$', under the extra key
                        // PreferenceActivity reads for its initial fragment.
                        intent.putExtra(":android:show_fragment", fragmentName);
                        if (!(context instanceof Activity)) {
                            // FLAG_ACTIVITY_NEW_TASK is required when starting an
                            // activity from a non-Activity context.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        }
                        context.startActivity(intent);
                        return;
                    } catch (Exception unused) {
                        Log.e("3c.ui", "Failed to load settings for " + fragmentName);
                        return;
                    }
                } else {
                    try {
                        Class settingsActivity = UiUtils.createSettingsInterface().getSettingsActivity();
                        Intent settingsIntent = new Intent(context, settingsActivity);
                        settingsIntent.putExtra(":android:show_fragment", fragmentName);
                        if (!(context instanceof Activity)) {
                            settingsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        }
                        context.startActivity(settingsIntent);
                        return;
                    } catch (Exception unused) {
                        Log.e("3c.ui", "Failed to load settings for " + fragmentName);
                        return;
                    }
                }
            default:
                lib3c_list_preference preference = ((ListDialogAdapter) target).preference;
                // The radio button's tag must be an Integer. It becomes the index argument of the
                // preference's dialog click callback.
                preference.onClick(preference.dialog, ((Integer) ((lib3c_radio_button) argument).getTag()).intValue());
                return;
        }
    }
}
