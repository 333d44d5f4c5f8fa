package app.core;

import android.content.DialogInterface;
import android.widget.EditText;

import ccc71.rm.R;

/**
 * Saves the value typed for an existing entry into build.prop.
 */
public final class BuildPropEditListener implements DialogInterface.OnClickListener {
    public final BuildPropFragment fragment;
    public final BuildPropEntry entry;
    public final EditText valueView;

    public BuildPropEditListener(BuildPropFragment fragment, BuildPropEntry entry, EditText valueView) {
        this.fragment = fragment;
        this.entry = entry;
        this.valueView = valueView;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String value = valueView.getText().toString().trim();
        BuildManager store = fragment.buildStore;
        // The store is locked so the property and the entry flags change as one step for any code
        // that also locks it.
        synchronized (store) {
            // the store flags the entry modified when it differs from the original
            store.setProperty(entry.name, value);
            // An edited entry is no longer removed, and isNew keeps it marked until build.prop is
            // written.
            entry.removed = false;
            entry.isNew = true;
        }
        fragment.runPresetTask(R.string.text_build_prop_saved);
    }
}
