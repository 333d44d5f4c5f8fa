package app.core;

import android.app.AlertDialog;
import android.view.View;

/**
 * Button listener for a dialog. Case 0 dismisses and clears the result. Any other value also
 * cancels the owner task (future) without interrupting it.
 */
public final class TaskCancelClickListener implements View.OnClickListener {
	public final int which;
	public final ProgressTask owner;
	public final AlertDialog dialog;

	public TaskCancelClickListener(ProgressTask owner, AlertDialog dialog, int which)
	{
		this.which = which;
		this.owner = owner;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v)
	{
		// Every branch dismisses the dialog and clears the owner's result; only a non-zero button
		// also cancels the future.
		switch (which)
		{
			case 0:
				dialog.dismiss();
				owner.setResult(null);
				return;
			default:
				dialog.dismiss();
				// false: a worker that is already running is not interrupted.
				owner.future.cancel(false);
				owner.setResult(null);
				return;
		}
	}
}
