package app.core;

import android.content.DialogInterface;
import android.widget.EditText;

import ccc71.rm.R;

import core.AppUtils;

/**
 * Kind 0 adds the property typed in the new-entry dialog to build.prop. A key that build.prop
 * could not hold (empty or with a space, as loadProperties reads it) is refused.
 */
public final class PropEditClickListener implements DialogInterface.OnClickListener {
    public final BuildPropFragment fragment;
    public final EditText keyView;
    public final EditText valueView;
    public final int kind;

    public PropEditClickListener(BuildPropFragment fragment, EditText keyView, EditText valueView, int kind) {
        this.fragment = fragment;
        this.keyView = keyView;
        this.valueView = valueView;
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Both sides are trimmed, so spaces around the key or value are dropped before the checks.
        String key = keyView.getText().toString().trim();
        String value = valueView.getText().toString().trim();
        // A key with "=" would be read back from key=value as a different key.
        if (key.length() == 0 || key.contains(" ") || key.contains("=")) {
            // rootView is null once the view is gone, and the refusal is then silent.
            if (fragment.rootView != null) AppUtils.showMessage(fragment.rootView, R.string.text_build_prop_failed);
            return;
        }
        BuildManager store = fragment.buildStore;
        // Locked on the store so the new property and the cleared removed flags change together.
        synchronized (store) {
            store.setProperty(key, value);
            // a property removed earlier is back once added again
            for (BuildPropEntry entry : (java.util.ArrayList<BuildPropEntry>) store.target) {
                if (entry.name.equals(key)) entry.removed = false;
            }
        }
        // Saving starts after the lock is released.
        fragment.runPresetTask(R.string.text_build_prop_saved);
    }
}
