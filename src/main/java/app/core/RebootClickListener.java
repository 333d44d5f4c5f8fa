/*
 * Handles the buttons of a YesNoDialog; the constructor's mode decides whether a click confirms or
 * declines. Both paths may store the checkbox choice through setAskAgainPreference. They then
 * remove the type's ordinal from YesNoDialog.activeRequestTypes and pass the answer to the
 * dialog's callback once, clearing it afterward.
 */
package app.core;

import android.content.DialogInterface;
import android.widget.CompoundButton;

import lib3c.ui.widgets.lib3c_check_box;

public final class RebootClickListener implements DialogInterface.OnClickListener {
	// 0 confirms, 1 declines
	public final int mode;
	public final YesNoDialog dialog;
	public final ConfirmationType type;
	public final lib3c_check_box checkBox;

	/**
	 * The two constructors differ only in parameter order, and the order picks the mode.
	 */
	public RebootClickListener(YesNoDialog dialog, ConfirmationType type, lib3c_check_box checkBox) {
		mode = 0;
		this.dialog = dialog;
		this.type = type;
		this.checkBox = checkBox;
	}

	public RebootClickListener(YesNoDialog dialog, lib3c_check_box checkBox, ConfirmationType type) {
		mode = 1;
		this.dialog = dialog;
		this.checkBox = checkBox;
		this.type = type;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		switch (mode) {
			case 0:
				YesNoDialog yesNoDialog = this.dialog;
				ConfirmationType confirmationType = this.type;
				// On confirm, a checked box records true for every type except PERMANENT.
				if (confirmationType != ConfirmationType.PERMANENT && checkBox.isChecked()) {
					YesNoDialog.setAskAgainPreference(confirmationType, true);
				}
				YesNoDialog.activeRequestTypes.remove(Integer.valueOf(confirmationType.ordinal()));
				CompletionListener callback = yesNoDialog.callback;
				if (callback != null) {
					callback.onComplete(true);
					// Clearing the callback keeps a later click from reporting an answer a second
					// time.
					yesNoDialog.callback = null;
					break;
				}
				break;
			default:
				yesNoDialog = this.dialog;
				final CompoundButton box = this.checkBox;
				confirmationType = this.type;
				// On decline, a checked box records false, whatever the type.
				if (box != null && box.isChecked()) {
					YesNoDialog.setAskAgainPreference(confirmationType, false);
				}
				YesNoDialog.activeRequestTypes.remove(Integer.valueOf(confirmationType.ordinal()));
				callback = yesNoDialog.callback;
				if (callback != null) {
					callback.onComplete(false);
					yesNoDialog.callback = null;
					break;
				}
				break;

		}
	}
}
