package app.core;

import android.content.DialogInterface;
import android.view.View;

/**
 * Downloads the font of a row, then mode 0 installs it as a new family and mode 1 makes it
 * replace the default font (FontDownloadListener, FontInstallTask).
 */
public final class FontInstallClickListener implements DialogInterface.OnClickListener {
    public final FontListAdapter adapter;
    public final View row;
    public final String url;
    public final View button;
    public final int mode;

    public FontInstallClickListener(FontListAdapter adapter, View row, String url, View button, int mode) {
        this.adapter = adapter;
        this.row = row;
        this.url = url;
        this.button = button;
        this.mode = mode;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Hidden at once, so the row cannot start the same download twice.
        button.setVisibility(View.GONE);
        // The mode goes along with the listener to the install step.
        FontDownloadListener listener = new FontDownloadListener(adapter, button, url, row, mode);
        new FontDownloadTask(adapter.activity, url, listener).execute();
    }
}
