/*
 * Reports one font download's progress and result to a row of a font list. Progress updates the
 * row's bar only while the first element of tagView's String[] tag still equals expectedName, so a
 * view whose tag now names another font is left alone. When the download ends, a successful file
 * goes to a FontInstallTask built with this listener, that match flag and the mode; a failure
 * shows an error message. Mode 0 also restores the download menu item on failure, and any other
 * mode starts the install only while the owner's activity is still alive.
 */
package app.core;

import core.AppUtils;
import android.view.View;

import ccc71.rm.R;

import lib3c.app.rom.manager.activities.at_font_downloader;
import lib3c.ui.widgets.lib3c_progress_bar;

public final class FontDownloadListener implements ProgressListener {

    /**
     * 0 selects the first branch of each callback; every other value takes the default branch.
     */
    public final int mode;

    public final FontListAdapter owner;

    public final View tagView;

    public final String expectedName;

    public final View rootView;

    public FontDownloadListener(FontListAdapter owner, View tagView, String expectedName, View rootView, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.tagView = tagView;
        this.expectedName = expectedName;
        this.rootView = rootView;
    }

    @Override
    public final void onProgress(int progress, int max) {
        switch (mode) {
            case 0:
                String tag = ((String[]) tagView.getTag())[0];
                if (tag.equals(expectedName)) {
                    // The bar is looked up under rootView on each call, and a missing bar is
                    // skipped.
                    View view = rootView.findViewById(R.id.progress1);
                    if (view != null) {
                        lib3c_progress_bar progressBar = (lib3c_progress_bar) view;
                        progressBar.setVisibility(View.VISIBLE);
                        progressBar.setMax(max);
                        progressBar.setProgress(progress);
                    }
                }
                return;
            default:
                tag = ((String[]) tagView.getTag())[0];
                if (tag.equals(expectedName)) {
                    View view = rootView.findViewById(R.id.progress1);
                    if (view != null) {
                        lib3c_progress_bar progressBar = (lib3c_progress_bar) view;
                        progressBar.setVisibility(View.VISIBLE);
                        progressBar.setMax(max);
                        progressBar.setProgress(progress);
                    }
                }
                return;
        }
    }

    @Override
    public final void onDownloadFinished(String file, boolean success) {
        switch (mode) {
            case 0:
                // isSelected is read before the installTask starts, so the task gets the row state
                // as it was when the download ended.
                boolean isSelected = ((String[]) tagView.getTag())[0].equals(expectedName);
                if (success) {
                    FontInstallTask installTask = new FontInstallTask(this, file, isSelected, 0);
                    installTask.execute(new Void[0]);
                } else {
                    AppUtils.showMessage(tagView, R.string.text_op_failed);
                    // Only a row that still shows this font gets its download item back and its
                    // delete item hidden.
                    if (isSelected) {
                        rootView.findViewById(R.id.menu_download).setVisibility(View.VISIBLE);
                        rootView.findViewById(R.id.menu_delete).setVisibility(View.GONE);
                    }
                }

                // The bar is hidden after both outcomes, but only for a row that still shows this
                // font.
                if (isSelected) {
                    View progress = rootView.findViewById(R.id.progress1);
                    lib3c_progress_bar progressBar = (lib3c_progress_bar) progress;
                    progressBar.setVisibility(View.GONE);
                }
                return;
            default:
                isSelected = ((String[]) tagView.getTag())[0].equals(expectedName);
                if (success) {
                    // This only checks that the activity is still reachable; if it has been
                    // collected, no install task starts.
                    at_font_downloader activity = (at_font_downloader) owner.activityRef.get();
                    if (activity != null) {
                        FontInstallTask installTask = new FontInstallTask(this, file, isSelected, 1);
                        installTask.execute(new Void[0]);
                    }
                } else {
                    AppUtils.showMessage(tagView, R.string.text_op_failed);
                }

                if (isSelected) {
                    View progress = (lib3c_progress_bar) rootView.findViewById(R.id.progress1);
                    if (progress != null) {
                        progress.setVisibility(View.GONE);
                    }
                }
        }
    }
}
