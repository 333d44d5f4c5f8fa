package app.core;

import android.content.Context;

import ccc71.rm.R;

import core.AppUtils;

import java.util.HashMap;

import lib3c.lib3c_root;
import lib3c.ui.widgets.lib3c_drop_down;

/**
 * Makes the font of the family chosen in the drop-down the default one (ZipJob.replaceCustomFont
 * keeps the originals). Choosing a family whose font is the stock Roboto-Regular.ttf puts the
 * saved original back.
 */
public final class FontSelectionTask extends BackgroundTask {
    public final FontChangerFragment fragment;
    public final lib3c_drop_down dropDown;
    public final String family;
    public boolean success;

    public FontSelectionTask(FontChangerFragment fragment, lib3c_drop_down dropDown) {
        this.fragment = fragment;
        this.dropDown = dropDown;
        // The family is read when the task is built, on the calling thread, not in the background.
        this.family = dropDown.getSelectedEntry();
    }

    @Override
    public final Object doInBackground(Object... args) {
        Context context = fragment.getAppContext();
        ZipJob fonts = new ZipJob(context);
        fonts.loadFontsXml();
        // A family missing from fonts.primary ends the task with success left false.
        String file = family == null ? null : (String) ((HashMap) fonts.primary).get(family);
        if (file == null) return null;
        String source = "/system/fonts/" + file;
        // For the stock family, the source is the saved .original copy rather than the file in
        // place, which may have been replaced.
        if (file.equals("Roboto-Regular.ttf")) {
            String original = new AvailabilityChecker(context).resolvePath("/system/fonts/Roboto-Regular.ttf.original");
            if (!lib3c_root.fileExists(original)) {
                // nothing was replaced yet
                success = true;
                return null;
            }
            source = original;
        }
        success = fonts.replaceCustomFont(source);
        return null;
    }

    @Override
    public final void onPostExecute(Object result) {
        // Nothing shows once the fragment's activity or root view is gone.
        if (fragment.isActivityGone() || fragment.rootView == null) return;
        AppUtils.showMessage(fragment.rootView, success ? R.string.text_op_success : R.string.text_op_failed);
        fragment.refreshFilter();
    }
}
