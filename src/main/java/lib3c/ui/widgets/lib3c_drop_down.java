package lib3c.ui.widgets;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import androidx.appcompat.widget.AppCompatButton;

import app.core.Base64Alphabet;
import app.core.DropDownSelectionListener;
import app.core.DropDownAdapter;
import app.core.TouchDispatcher;
import app.core.UiUtils;
import core.AppUtils;

import ccc71.rm.R;

/**
 * Button showing the selected entry of a list; a click opens the list in a drop-down popup and a
 * pick selects that entry and tells the listener (DropDownSelectionListener.onDropDownSelected).
 * Entries may have values (setEntryValues), selected by value with setSelected(String).
 */
public class lib3c_drop_down extends AppCompatButton implements View.OnClickListener, AdapterView.OnItemClickListener, PopupWindow.OnDismissListener {
	public static final int DEFAULT_VALUE = 0;
	public PopupWindow popupWindow;
	public String[] entries = new String[0];
	public String[] entryValues;
	public int[] entryColors;
	public int[] entryIcons;
	public int selected = -1;
	public DropDownSelectionListener listener;

	public lib3c_drop_down(Context context) {
		this(context, null);
	}

	public lib3c_drop_down(Context context, AttributeSet attrs) {
		super(context, attrs);

		lib3c_drop_time.setupDropButton(this);
		if (!isInEditMode())
			UiUtils.styleButton(this, context);
		setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
		setOnClickListener(this);
	}

	public void setEntries(int arrayRes) {
		setEntries(getResources().getStringArray(arrayRes));
	}

	public void setEntries(String[] newEntries) {
		// Null entries become an empty list, and a selection past the new end is cleared.
		entries = newEntries != null ? newEntries : new String[0];
		if (selected >= entries.length)
			selected = -1;
		updateText();
	}

	/**
	 * Optional colours and icons of the entries, by position (0 keeps the default colour).
	 */
	public void setEntries(String[] newEntries, int[] colors, int[] icons) {
		entryColors = colors;
		entryIcons = icons;
		setEntries(newEntries);
	}

	public void setEntryValues(String[] values) {
		entryValues = values;
	}

	/**
	 * Selects an entry by position, without telling the listener.
	 */
	public void setSelected(int position) {
		// Positions outside the entries clear the selection to -1 and empty the text.
		selected = (position >= 0 && position < entries.length) ? position : -1;
		updateText();
	}

	/**
	 * Selects an entry by value, or by text when the entries have no values.
	 */
	public void setSelected(String value) {
		// Matches against the values when given, the entry texts otherwise. A null or unmatched
		// value clears the selection.
		String[] list = entryValues != null ? entryValues : entries;
		int position = -1;
		if (value != null) {
			for (int i = 0; i < list.length; i++) {
				if (value.equals(list[i])) {
					position = i;
					break;
				}
			}
		}
		setSelected(position);
	}

	public int getSelected() {
		return selected;
	}

	public String getSelectedEntry() {
		return selected >= 0 && selected < entries.length ? entries[selected] : null;
	}

	public String getSelectedValue() {
		// Without values, the entry text serves as the value. Values shorter than the entries give
		// null past their end.
		if (entryValues == null)
			return getSelectedEntry();
		return selected >= 0 && selected < entryValues.length ? entryValues[selected] : null;
	}

	public void setOnItemSelectedListener(DropDownSelectionListener itemSelectedListener) {
		listener = itemSelectedListener;
	}

	public final void updateText() {
		// setEntries and setSelected keep selected within entries, so it can index them here.
		setText(selected >= 0 ? entries[selected] : "");
	}

	@Override
	public void onClick(View v) {
		// An empty list opens no popup.
		if (entries.length == 0)
			return;
		Context context = getContext();
		DropDownAdapter adapter = new DropDownAdapter(this, entries, entryColors, entryIcons);
		adapter.selectedPosition = selected;
		ListView list = new ListView(context);
		list.setAdapter(adapter);
		list.setOnItemClickListener(this);
		// Scrolls the list to the selected entry; the first entry is already at the top.
		if (selected > 0)
			list.setSelection(selected);

		// The popup is at least as wide as the button, and never narrower than 150 dp.
		popupWindow = new PopupWindow(list, Math.max(getWidth(), (int) (150 * getResources().getDisplayMetrics().density)), ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popupWindow.setTouchInterceptor(new TouchDispatcher(this, 4));
		popupWindow.setOutsideTouchable(true);
		// The list needs no keyboard and may be drawn over one.
		popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);
		popupWindow.setBackgroundDrawable(Base64Alphabet.getDrawable(context, AppUtils.isLightTheme() ? android.R.color.background_light : android.R.color.background_dark));
		popupWindow.setOnDismissListener(this);
		popupWindow.showAsDropDown(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The popup closes before the selection changes; onDismiss clears the field.
		PopupWindow popup = popupWindow;
		if (popup != null)
			popup.dismiss();
		setSelected(position);
		// The listener hears every pick, even of the entry already selected, while setSelected
		// alone never tells it.
		if (listener != null)
			listener.onDropDownSelected(this, position);
	}

	@Override
	public void onDismiss() {
		popupWindow = null;
	}
}
