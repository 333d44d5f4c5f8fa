package lib3c.ui.settings.prefs;

import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.widget.ListAdapter;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.ListPreference;

import app.core.ListDialogAdapter;
import app.core.TextSizeListAdapter;

import ccc71.rm.R;

/**
 * List preference whose choices are radio buttons in the app's own dialog (ListDialogAdapter); the
 * font size lists show each entry in the size it stands for (TextSizeListAdapter). A click on a
 * choice comes back in onClick(dialog, index).
 */
public class lib3c_list_preference extends ListPreference implements DialogInterface.OnClickListener {
	public DialogInterface dialog;

	public lib3c_list_preference(Context context) {
		super(context);
	}

	public lib3c_list_preference(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onClick() {
		Context context = getContext();
		CharSequence[] entries = getEntries();
		CharSequence[] values = getEntryValues();
		// Without both arrays there is nothing to list, so the click opens no dialog.
		if (entries == null || values == null)
			return;
		CharSequence selected = getEntry();
		ListAdapter adapter;
		String key = getKey();
		// The two font size keys use TextSizeListAdapter, which is also given the values to show.
		// Every other key uses the plain list.
		if (key != null && key.equals(context.getString(R.string.PREFSKEY_FONT_SIZE))) {
			TextSizeListAdapter sizes = new TextSizeListAdapter(this, entries, null, selected, 0);
			sizes.displayValues = values;
			adapter = sizes;
		} else if (key != null && key.equals(context.getString(R.string.PREFSKEY_TAB_FONT_SIZE))) {
			TextSizeListAdapter sizes = new TextSizeListAdapter(this, entries, null, selected, 1);
			sizes.displayValues = values;
			adapter = sizes;
		} else {
			adapter = new ListDialogAdapter(this, entries, null, selected);
		}
		// The dialog title falls back to the preference title. Cancel only closes the dialog.
		AlertDialog alert = new AlertDialog.Builder(context)
				.setTitle(getDialogTitle() != null ? getDialogTitle() : getTitle())
				.setAdapter(adapter, this)
				.setNegativeButton(android.R.string.cancel, null)
				.create();
		// Kept so the open dialog can be reached from outside this method.
		dialog = alert;
		alert.show();
	}

	/**
	 * The choice at index: stored when the change listener accepts it.
	 */
	@Override
	public void onClick(DialogInterface dialogInterface, int which) {
		CharSequence[] values = getEntryValues();
		// Indexes outside the values are ignored, but the dialog still closes.
		if (values != null && which >= 0 && which < values.length) {
			String value = values[which].toString();
			// If the change listener refuses the value, the stored value stays unchanged.
			if (callChangeListener(value))
				setValue(value);
		}
		if (dialogInterface != null)
			dialogInterface.dismiss();
	}
}
