/*
 * A single dialog click listener whose mode picks one of four unrelated actions, with target and
 * extra holding the objects that action needs. Mode 0 writes build property presets from
 * string-array resources into a fragment's store and then starts a task for them. Mode 1 clamps a
 * typed number into a seek bar's range and sets it. Mode 2 opens a chosen favourite path in a
 * browse dialog, and any other mode sets a voltage bar's millivolt value from typed text.
 * Non-numeric text in mode 1 and the default mode is ignored.
 */
package app.core;

import android.content.DialogInterface;
import android.content.res.Resources;
import android.view.KeyEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.fragment.app.FragmentActivity;

import ccc71.rm.R;

import lib3c.ui.widgets.lib3c_edit_text;
import lib3c.ui.widgets.lib3c_seek_value_bar;
import lib3c.ui.widgets.lib3c_voltage_bar;

public final class DialogClickHandler implements DialogInterface.OnClickListener {
    /**
     * The activity in mode 0, the text field in mode 1 and the default mode, and the refresh
     * listener in mode 2.
     */
    public final Object extra;
    public final int mode;
    /**
     * The build prop fragment in mode 0, the seek value bar in mode 1, the favourites task in mode
     * 2 and the voltage bar otherwise.
     */
    public final Object target;

    /**
     * Used for every mode but 2; the listener becomes the target and the callback the extra.
     */
    public DialogClickHandler(View.OnClickListener listener, KeyEvent.Callback callback, int mode) {
        this.mode = mode;
        this.target = listener;
        this.extra = callback;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Object extra = this.extra;
        Object target = this.target;
        switch (this.mode) {
            case 0: {
                int[] presetIds = BuildPropFragment.presetNames;
                BuildPropFragment buildPropFragment = (BuildPropFragment) target;
                // Nothing is applied while the fragment reports that it is busy.
                if (buildPropFragment.isBusy()) {
                    return;
                }
                String buildPresetsID = ProLicense.getProductIds().getBuildPresetsID();
                // Presets are written only when the feature access check for the build presets
                // product ID passes; otherwise the click does nothing here.
                if (InAppPurchaseDialog.checkFeatureAccess((FragmentActivity) extra, buildPresetsID)) {
                    int[] presets = BuildPropFragment.presetNames;
                    // Item 0 stands for all presets; item n applies the single preset at index n -
                    // 1.
                    if (which == 0) {
                        // Only the first 12 presets are applied when all are selected
                        for (int preset = 0; preset < 23; preset++) {
                            if (preset < 12) {
                                String[] stringArray = buildPropFragment.getResources().getStringArray(presets[preset]);
                                long memory;
                                // Only preset 6 reads memory, taking totalMemory divided by 1024
                                // for the comparisons against 512 and 1024 below.
                                if (preset == 6) {
                                    memory = new MemInfoReader(buildPropFragment.getAppContext()).totalMemory / 1024L;
                                } else {
                                    memory = 0L;
                                }
                                for (int entry = 0; entry < stringArray.length; entry++) {
                                    String[] splitString = SystemHelper.splitString(stringArray[entry], '=');
                                    String name = splitString[0];
                                    String value = splitString[1];
                                    // For preset 6 with memory at most 1024, each entry whose name
                                    // lacks "start" gets a size from its position: (entry + 1) *
                                    // 128 "m" at 512 or more, else (entry + 1) * 64 "m". For
                                    // example, memory 768 gives "128m" for entry 0 and "384m" for
                                    // entry 2, and memory 300 gives "128m" for entry 1. Above 1024
                                    // the resource values stay as written.
                                    if (preset == 6 && !name.contains("start") && memory <= 1024L) {
                                        value = memory >= 512L ? (entry + 1) * 128 + "m" : (entry + 1) * 64 + "m";
                                    }
                                    buildPropFragment.buildStore.setProperty(name, value);
                                }
                            }
                        }
                    } else {
                        Resources resources = buildPropFragment.getResources();
                        int preset = which - 1;
                        String[] stringArray = resources.getStringArray(presets[preset]);
                        long memory;
                        if (preset == 6) {
                            memory = new MemInfoReader(buildPropFragment.getAppContext()).totalMemory / 1024L;
                        } else {
                            memory = 0L;
                        }
                        for (int entry = 0; entry < stringArray.length; entry++) {
                            String[] splitString = SystemHelper.splitString(stringArray[entry], '=');
                            String name = splitString[0];
                            String value = splitString[1];
                            // Same memory scaling as on the all-presets path.
                            if (preset == 6 && !name.contains("start") && memory <= 1024L) {
                                value = memory >= 512L ? (entry + 1) * 128 + "m" : (entry + 1) * 64 + "m";
                            }
                            buildPropFragment.buildStore.setProperty(name, value);
                        }
                    }
                    // Runs once after the properties are stored, whether one preset or all of them
                    // were written.
                    buildPropFragment.runPresetTask(R.string.text_build_prop_preset_applied);
                }
                return;
            }
            case 1: {
                AppCompatEditText text = (lib3c_edit_text) extra;
                lib3c_seek_value_bar seekValueBar = (lib3c_seek_value_bar) target;
                seekValueBar.getClass();
                try {
                    // For example, with minValue 10 and maxValue 100, "150" becomes 100 and "5"
                    // becomes 10; non-numeric text throws NumberFormatException and leaves the bar
                    // unchanged.
                    int value = Integer.parseInt(text.getText().toString());
                    int limit = seekValueBar.maxValue;
                    if (value <= limit) {
                        limit = seekValueBar.minValue;
                        if (value < limit) {
                            value = limit;
                        }
                    } else {
                        value = limit;
                    }
                    // Goes on as a drag does, so the bar's listener hears of the value.
                    new SeekBarUpdateTask(seekValueBar, value).executeParallel(new Void[0]);
                } catch (NumberFormatException unused) {
                }
                return;
            }
            case 2: {
                BackgroundTask2 favoritesTask = (BackgroundTask2) target;
                favoritesTask.getClass();
                // The dialog is dismissed and the shared active instance is cleared before
                // browsing starts.
                dialog.dismiss();
                ConsentCallbackBase.activeInstance = null;
                RefreshListener refreshListener = (RefreshListener) extra;
                // Item 0 is not in the values array, so index which - 1 is used; a click on item 0
                // would throw ArrayIndexOutOfBoundsException.
                String path = ((FavoritesHolder) favoritesTask.result).paths[which - 1];
                BrowseDialog browser = refreshListener.dialog;
                browser.getClass();
                browser.browseTo(FileFactory.create(path));
                return;
            }
            default: {
                lib3c_voltage_bar voltageBar = (lib3c_voltage_bar) target;
                voltageBar.getClass();
                try {
                    // Unlike mode 1, the typed value is passed on without clamping; non-numeric
                    // text changes nothing.
                    voltageBar.setMV(Integer.parseInt(((lib3c_edit_text) extra).getText().toString()));
                } catch (NumberFormatException unused) {
                }
                return;
            }
        }
    }

    /**
     * The adapter argument is not stored.
     */
    public DialogClickHandler(BackgroundTask2 favoritesTask, FavoritesAdapter adapter, RefreshListener refreshListener) {
        // Fixes mode 2, the favourite-path browse action.
        this.mode = 2;
        this.target = favoritesTask;
        this.extra = refreshListener;
    }
}
