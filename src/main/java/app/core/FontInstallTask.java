package app.core;

import android.content.Context;
import android.view.View;

import ccc71.rm.R;

import core.AppUtils;

import java.io.File;

import lib3c.app.rom.manager.activities.at_font_downloader;

/**
 * Puts a font file into the system: mode 0 installs a downloaded font as a new family, mode 1
 * makes a downloaded font the default one, mode 2 installs a font file chosen on the device.
 * Downloaded files are removed from the cache afterwards.
 */
public final class FontInstallTask extends BackgroundTask {
    public final int mode;
    public final FontDownloadListener listener;
    public final at_font_downloader activity;
    public final String file;
    public final boolean isSelected;
    public boolean success;

    public FontInstallTask(FontDownloadListener listener, String file, boolean isSelected, int mode) {
        this.mode = mode;
        this.listener = listener;
        this.activity = listener.owner.activity;
        this.file = file;
        this.isSelected = isSelected;
    }

    public FontInstallTask(at_font_downloader activity, String file) {
        this.mode = 2;
        this.listener = null;
        this.activity = activity;
        this.file = file;
        this.isSelected = false;
    }

    @Override
    public final Object doInBackground(Object... args) {
        Context context = activity.getApplicationContext();
        ZipJob fonts = new ZipJob(context);
        // Mode 1 replaces the default font. Modes 0 and 2 both install a new family.
        if (mode == 1) {
            success = fonts.replaceCustomFont(file);
        } else {
            success = fonts.installFontFile(file);
        }
        // Only downloaded files are deleted, even after a failed install. A file chosen on the
        // device is kept.
        if (mode != 2) new File(file).delete();
        return null;
    }

    @Override
    public final void onPostExecute(Object result) {
        // A file picked on the device has no row, so its result shows as a toast.
        if (mode == 2) {
            AppUtils.showToast(activity, success ? R.string.text_op_success : R.string.text_op_failed);
            return;
        }
        View row = listener.rootView;
        // On failure the download button comes back, so the font can be fetched again.
        if (!success) {
            AppUtils.showMessage(listener.tagView, R.string.text_op_failed);
            if (isSelected) row.findViewById(R.id.menu_download).setVisibility(View.VISIBLE);
        } else if (mode == 0) {
            if (isSelected) {
                row.findViewById(R.id.menu_download).setVisibility(View.GONE);
                row.findViewById(R.id.menu_delete).setVisibility(View.VISIBLE);
            }
        } else {
            AppUtils.showMessage(listener.tagView, R.string.text_op_success);
            if (isSelected) row.findViewById(R.id.menu_download).setVisibility(View.VISIBLE);
        }
    }
}
