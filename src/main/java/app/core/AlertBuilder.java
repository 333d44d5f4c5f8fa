package app.core;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListAdapter;

/**
 * Dialog builder used by the app's screens; show(true) also opens the soft keyboard for dialogs
 * holding an edit field.
 */
public final class AlertBuilder extends AlertDialog.Builder {

    public AlertBuilder(Context context) {
        super(context);
    }

    /**
     * These setters return AlertBuilder rather than the base builder, so a chain keeps access to
     * the show(boolean) methods.
     */
    public final AlertBuilder setDialogTitle(int titleId) {
        setTitle(titleId);
        return this;
    }

    public final AlertBuilder setDialogView(View view) {
        setView(view);
        return this;
    }

    public final AlertBuilder setOkButton(int textId, DialogInterface.OnClickListener listener) {
        setPositiveButton(textId, listener);
        return this;
    }

    public final AlertBuilder setCancelButton(int textId, DialogInterface.OnClickListener listener) {
        setNegativeButton(textId, listener);
        return this;
    }

    public final AlertBuilder setAdapterItems(ListAdapter adapter, DialogInterface.OnClickListener listener) {
        setAdapter(adapter, listener);
        return this;
    }

    /**
     * Shows the dialog, with or without its title.
     */
    public final AlertDialog setShowTitle(boolean showTitle) {
        AlertDialog dialog = create();
        // The title is cleared after create(), so one set on the builder is dropped.
        if (!showTitle) dialog.setTitle(null);
        dialog.show();
        return dialog;
    }

    public final AlertDialog showDialog(boolean keyboard) {
        return show(keyboard);
    }

    public final AlertDialog show(boolean keyboard) {
        AlertDialog dialog = create();
        // The window can be null; the keyboard request is then skipped and the dialog still shows.
        if (keyboard && dialog.getWindow() != null) {
            // Set before show() so it applies when the window first appears.
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        }
        dialog.show();
        return dialog;
    }
}
