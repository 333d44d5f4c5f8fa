package app.core;

import android.os.AsyncTask;
import android.view.View;

import java.io.File;

import ccc71.rm.R;

/**
 * Unpacks a downloaded zip into the folder of the same name (without .zip) next to it, then
 * removes the zip; a failure shows on the anchor view of the download.
 */
public final class FolderLoader extends AsyncTask<Void, Void, Boolean> {
    // view the download was started from
    public View anchorView;
    public final BuildManager listener;
    public final String path;

    public FolderLoader(View anchorView) {
        this.anchorView = anchorView;
        this.listener = null;
        this.path = null;
    }

    public FolderLoader(BuildManager listener, String path) {
        this.listener = listener;
        this.path = path;
        // A listener whose bundle is an earlier FolderLoader passes on its anchor view, so a
        // failure still shows where the download began.
        if (listener != null && listener.bundle instanceof FolderLoader)
            this.anchorView = ((FolderLoader) listener.bundle).anchorView;
    }

    public String getFolder() {
        // Example: /x/a.zip unpacks into /x/a. A path without .zip gets a folder named path +
        // ".d".
        return path.endsWith(".zip") ? path.substring(0, path.length() - 4) : path + ".d";
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        if (path == null)
            return false;
        File folder = new File(getFolder());
        if (!folder.exists() && !folder.mkdirs())
            return false;
        // extract returns -1 on failure. The zip is deleted either way.
        int count = StorageLocator.extract(anchorView != null ? anchorView.getContext() : null, path, "", null, null, null, folder.getPath(), null);
        new File(path).delete();
        return count != -1;
    }

    @Override
    protected void onPostExecute(Boolean ok) {
        // Without an anchor view, a failure shows nothing.
        if (!ok && anchorView != null)
            core.AppUtils.showMessage(anchorView, R.string.text_op_failed);
    }
}
