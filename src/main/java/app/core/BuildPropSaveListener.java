/*
 * Dialog click handler that applies one build.prop entry change and then reruns the fragment's
 * preset task with the saved message. Which constructor built the listener sets the action. The
 * (fragment, entry) order selects restore and the (entry, fragment) order selects removal.
 */
package app.core;

import android.content.DialogInterface;

import ccc71.rm.R;

public final class BuildPropSaveListener implements DialogInterface.OnClickListener {
    /**
     * 0 means removal and 1 means restore. It is fixed by which constructor ran.
     */
    public final int mode;
    public final BuildPropFragment fragment;
    public final BuildPropEntry entry;

    public BuildPropSaveListener(BuildPropFragment buildPropFragment, BuildPropEntry buildPropEntry) {
        this.mode = 1;
        this.fragment = buildPropFragment;
        this.entry = buildPropEntry;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialog, int which) {
        // Mode 0 marks the entry removed; any other mode restores the stored value. Both then
        // rerun the preset task with the saved message.
        switch (this.mode) {
            case 0:
                BuildPropEntry buildPropEntry = this.entry;
                BuildPropFragment buildPropFragment = this.fragment;
                buildPropEntry.removed = true;
                // A removed entry keeps neither the modified flag nor the added flag.
                buildPropEntry.modified = buildPropEntry.added = false;
                buildPropFragment.runPresetTask(R.string.text_build_prop_saved);
                return;
            default:
                BuildPropEntry target = this.entry;
                BuildPropFragment screen = this.fragment;
                // The stored property is looked up by name. If none is found, the entry keeps its
                // current value and its isNew flag, and the task still reruns.
                BuildPropEntry existingEntry = screen.buildStore.findProperty(target.name);
                if (existingEntry != null) {
                    target.value = existingEntry.value;
                    target.isNew = false;
                }
                screen.runPresetTask(R.string.text_build_prop_saved);
                return;
        }
    }

    /**
     * Putting the entry first selects mode 0, the removal action.
     */
    public BuildPropSaveListener(BuildPropEntry buildPropEntry, BuildPropFragment buildPropFragment) {
        this.mode = 0;
        this.entry = buildPropEntry;
        this.fragment = buildPropFragment;
    }
}
