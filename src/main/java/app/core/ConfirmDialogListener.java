/*
 * Handles the answer to a confirmation dialog. On yes, it passes the dialog, the index and value
 * arrays and the path to a MainThreadNotifier and starts a license check with it as the callback.
 * On no, it only dismisses the dialog.
 */
package app.core;

public final class ConfirmDialogListener implements BooleanCallback {
	public final ProLoadingDialog dialog;
	public final int[] indices;
	public final int[] values;
	public final String path;

	public ConfirmDialogListener(
			final ProLoadingDialog dialog, final int[] indices, final int[] values,
			final String path) {
		this.dialog = dialog;
		this.indices = indices;
		this.values = values;
		this.path = path;
	}

	@Override
	public final void onResult(boolean yes) {
		ProLoadingDialog proDialog = this.dialog;
		if (yes) {
			int[] permIndices = this.indices;
			MainThreadNotifier callback = new MainThreadNotifier(
					proDialog, permIndices, this.values, this.path);
			app.core.ProLicense.checkLicense(proDialog.activity2, callback);
		} else {
			proDialog.dismiss();
		}
	}
}
