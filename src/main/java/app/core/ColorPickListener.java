package app.core;

import android.app.Activity;
import android.util.Log;

import androidx.preference.Preference;

import ccc71.rm.R;

import core.AppUtils;

/**
 * Kind 4 deletes a build.prop entry once confirmed, kind 5 receives the review request outcome,
 * kinds 9 to 12 open the colour picker of the user, system, kernel and usage colours.
 */
public final class ColorPickListener implements CompletionListener, CompleteListener, Preference.OnPreferenceClickListener {
    /**
     * Selects which callback this instance answers; the casts of owner and target depend on it.
     */
    public final int kind;
    public final Object owner;
    public final Object target;

    public ColorPickListener(int kind, Object owner, Object target) {
        this.kind = kind;
        this.owner = owner;
        this.target = target;
    }

    @Override
    public void onComplete(boolean yes) {
        // kind 4: owner is the entry, target the fragment
        if (yes) {
            BuildPropEntry entry = (BuildPropEntry) owner;
            // A removed entry no longer counts as added or modified.
            entry.removed = true;
            entry.modified = false;
            entry.added = false;
            ((BuildPropFragment) target).runPresetTask(R.string.text_build_prop_saved);
        }
    }

    @Override
    public void onComplete(Outcome task) {
        // kind 5: without a review service the request fails and nothing is shown
        if (task.isSuccessful()) {
            Log.i("3c.app.rom", "Review request completed");
        } else {
            Log.w("3c.app.rom", "Review request failed", task.getException());
        }
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        int color;
        switch (kind) {
            case 9:
                color = AppUtils.getUserColor();
                break;
            case 10:
                color = AppUtils.getSystemColor();
                break;
            case 11:
                color = AppUtils.getKernelColor();
                break;
            // Kind 12, and any other kind, falls back to the usage colour.
            default:
                color = AppUtils.getUsageColor();
                break;
        }
        // For kinds 9 to 12, owner must be an Activity and target a ColorSelectionListener, or
        // these casts throw.
        new ColorPickerDialog((Activity) owner, (ColorSelectionListener) target, color).show();
        // True marks the click as handled here.
        return true;
    }
}
