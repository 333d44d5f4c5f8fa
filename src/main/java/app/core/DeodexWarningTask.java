package app.core;

import android.os.Build;
import android.widget.CompoundButton;

import ccc71.rm.R;

import core.AppUtils;

import lib3c.lib3c_root;

/**
 * Rebuilding classes.dex needs root and, from Android P, the device's vdex tool. Without them the
 * rebuild switch is turned back off with a warning.
 */
public final class DeodexWarningTask extends BackgroundTask {
    public final DeodexFragment fragment;
    public final CompoundButton button;
    public boolean available;

    public DeodexWarningTask(DeodexFragment fragment, CompoundButton button) {
        this.fragment = fragment;
        this.button = button;
    }

    @Override
    public final Object doInBackground(Object... args) {
        available = lib3c_root.isRootUsable();
        // Before Android P, root alone is enough.
        if (available && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String result = lib3c_root.runRootCommand("command -v vdex");
            // A result starting with "0" counts as found; anything else, null included, counts as
            // missing.
            available = result != null && result.startsWith("0");
        }
        return null;
    }

    @Override
    public final void onPostExecute(Object result) {
        if (!available && fragment.getActivity() != null) {
            button.setChecked(false);
            AppUtils.showToast(fragment.getActivity(), R.string.text_rebuild_dex_unavailable);
        }
    }
}
