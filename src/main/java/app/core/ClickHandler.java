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

/**
 * One click listener for several views; kind selects the action and fixes the types expected in
 * target and argument.
 */
public final class ClickHandler implements View.OnClickListener {
    public final int kind;
    public final Object target;
    public final Object argument;

    public ClickHandler(int i, Object obj, Object obj2) {
        this.kind = i;
        this.target = obj;
        this.argument = obj2;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        Object argument = this.argument;
        Object target = this.target;
        switch (this.kind) {
            case 1:
                UiUtils.handleText(((TextEntry) target).panel.host, (String) argument);
                return;
            case 2:
                int i = lib3c_easy_button.DEFAULT_VALUE;
                Context context = ((lib3c_easy_button) target).getContext();
                String obj3 = (String) argument;
                // Character 36 is '$'; text before it names the activity class to open, otherwise
                // the shared settings activity is used.
                int indexOf = obj3.indexOf(36);
                if (indexOf != -1) {
                    try {
                        Intent intent = new Intent(context, Class.forName(obj3.substring(0, indexOf)));
                        intent.putExtra(":android:show_fragment", obj3);
                        if (!(context instanceof Activity)) {
                            // Flag 268435456 is FLAG_ACTIVITY_NEW_TASK, required when starting an
                            // activity from a non-Activity context.
                            intent.setFlags(268435456);
                        }
                        context.startActivity(intent);
                        return;
                    } catch (Exception unused) {
                        Log.e("3c.ui", "Failed to load settings for " + obj3);
                        return;
                    }
                } else {
                    try {
                        Class settingsActivity = UiUtils.createSettingsInterface().getSettingsActivity();
                        Intent intent2 = new Intent(context, settingsActivity);
                        intent2.putExtra(":android:show_fragment", obj3);
                        if (!(context instanceof Activity)) {
                            intent2.setFlags(268435456);
                        }
                        context.startActivity(intent2);
                        return;
                    } catch (Exception unused2) {
                        Log.e("3c.ui", "Failed to load settings for " + obj3);
                        return;
                    }
                }
            default:
                lib3c_list_preference preference = ((ListDialogAdapter) target).preference;
                // The radio button tag must hold an Integer index of the chosen entry.
                preference.onClick(preference.dialog, ((Integer) ((lib3c_radio_button) argument).getTag()).intValue());
                return;
        }
    }
}
