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
				YesNoDialog dialog2 = this.dialog;
				final ConfirmationType type1 = ConfirmationType.PERMANENT;
				ConfirmationType type2 = this.type;
				if (type2 != type1 && checkBox.isChecked()) {
					YesNoDialog.setAskAgainPreference(type2, true);
				}
				YesNoDialog.activeRequestTypes.remove(Integer.valueOf(type2.ordinal()));
				CompletionListener callback = dialog2.callback;
				if (callback != null) {
					callback.onComplete(true);
					dialog2.callback = null;
					break;
				}
				break;
			default:
				dialog2 = this.dialog;
				final CompoundButton checkBox2 = this.checkBox;
				type2 = this.type;
				if (checkBox2 != null && checkBox2.isChecked()) {
					YesNoDialog.setAskAgainPreference(type2, false);
				}
				YesNoDialog.activeRequestTypes.remove(Integer.valueOf(type2.ordinal()));
				callback = dialog2.callback;
				if (callback != null) {
					callback.onComplete(false);
					dialog2.callback = null;
					break;
				}
				break;

		}
	}
}
