/*
 * Cancel handler for a ProgressTask's dialog: cancelling dismisses the dialog and then reports a
 * null result to the owning task.
 */
package app.core;

import android.app.AlertDialog;
import android.content.DialogInterface;

public final class DialogCancelListener implements DialogInterface.OnCancelListener {
    public final AlertDialog dialog;
    public final ProgressTask owner;

    public DialogCancelListener(ProgressTask owner, AlertDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        ProgressTask progressTask = this.owner;
        progressTask.getClass();
        this.dialog.dismiss();
        progressTask.setResult(null);
    }
}
