/*
 * Click handler for a dialog button that closes the dialog and hands the chosen file to the task.
 * The mode decides whether a shared FileUtils flag is raised before the file is delivered.
 */
package app.core;

import android.app.AlertDialog;
import android.view.View;

public final class FileResultClickListener implements View.OnClickListener {
    public final int mode;
    public final ProgressTask task;
    public final AlertDialog dialog;
    public final StorageFile file;

    public FileResultClickListener(ProgressTask task, AlertDialog dialog, StorageFile file, int mode) {
        this.mode = mode;
        this.task = task;
        this.dialog = dialog;
        this.file = file;
    }

    @Override
    public final void onClick(View view) {
        // Mode 0 only delivers the file, mode 1 also sets FileUtils.busy, and any other mode sets
        // FileUtils.paused instead.
        switch (mode) {
            case 0: {
                ProgressTask self = task;
                // Calling getClass() on a null task throws NullPointerException before the dialog
                // is dismissed.
                self.getClass();
                dialog.dismiss();
                self.setResult(file);
                break;
            }
            case 1: {
                ProgressTask self = task;
                self.getClass();
                dialog.dismiss();
                // The flag is set before setResult runs, so any code reached from setResult
                // already sees it.
                FileUtils.busy = true;
                self.setResult(file);
                break;
            }
            default: {
                ProgressTask self = task;
                self.getClass();
                dialog.dismiss();
                FileUtils.paused = true;
                self.setResult(file);
                break;
            }
        }
    }
}
