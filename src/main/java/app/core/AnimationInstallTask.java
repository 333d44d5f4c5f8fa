package app.core;

import android.content.Context;
import android.view.View;

import ccc71.rm.R;

import core.AppUtils;

import java.io.File;

import lib3c.lib3c_root;
import lib3c.ui.widgets.lib3c_progress_bar;

/**
 * Downloads a boot animation zip (FontDownloadTask mode 1), then installs it at the target path
 * as a system file.
 */
public final class AnimationInstallTask extends BackgroundTask implements ProgressListener {
    public final Context context;
    public final View row;
    public final String url;
    public final String target;
    public String file;
    public boolean success;

    public AnimationInstallTask(Context context, View row, String url, String target) {
        this.context = context;
        this.row = row;
        this.url = url;
        this.target = target;
    }

    public final void start() {
        new FontDownloadTask(context, url, this).execute();
    }

    @Override
    public final void onProgress(int progress, int max) {
        lib3c_progress_bar bar = (lib3c_progress_bar) row.findViewById(R.id.progress1);
        if (bar != null) {
            bar.setVisibility(View.VISIBLE);
            bar.setMax(max);
            bar.setProgress(progress);
        }
    }

    @Override
    public final void onDownloadFinished(String file, boolean success) {
        if (success) {
            this.file = file;
            // file is set first, since the background install reads it; this step runs only after
            // a successful download.
            execute();
        } else {
            // On a failed download the row is reset at once; success stays false, so the failure
            // message shows.
            onPostExecute(null);
        }
    }

    @Override
    public final Object doInBackground(Object... args) {
        new AvailabilityChecker(context).installSystemFile(file, target);
        // Success means the installed copy has the same length as the download.
        success = new File(file).length() == FileFactory.create(new AvailabilityChecker(context).resolvePath(target)).length();
        // Removed only after the length check, which needs it.
        lib3c_root.removeFile(file, false);
        return null;
    }

    @Override
    public final void onPostExecute(Object result) {
        // Runs on both paths, so the download button is enabled again after a failure too.
        row.findViewById(R.id.progress1).setVisibility(View.GONE);
        row.findViewById(R.id.menu_download).setEnabled(true);
        AppUtils.showMessage(row, success ? R.string.text_op_success : R.string.text_op_failed);
    }
}
