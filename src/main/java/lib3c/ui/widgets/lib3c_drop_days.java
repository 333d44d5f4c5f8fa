package lib3c.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatCheckBox;

import app.core.Base64Alphabet;
import app.core.TouchDispatcher;
import core.AppUtils;

import java.text.DateFormatSymbols;
import java.util.Calendar;

/**
 * Button showing days of the week; a click opens a drop-down popup with one check box a day.
 * days holds one bit a day, bit 0 for Sunday (Calendar.SUNDAY) up to bit 6 for Saturday.
 */
public class lib3c_drop_days extends AppCompatButton implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, PopupWindow.OnDismissListener {
	public static final int DEFAULT_VALUE = 0;
	public PopupWindow popupWindow;
	public int days = DEFAULT_VALUE;

	public lib3c_drop_days(Context context) {
		this(context, null);
	}

	public lib3c_drop_days(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (!isInEditMode())
			setCompoundDrawablesWithIntrinsicBounds(0, 0, AppUtils.isLightTheme() ? 2131230857 : 2131230856, 0);
		setMaxLines(1);
		setOnClickListener(this);
	}

	public void setDays(int newDays) {
		days = newDays;
		updateText();
	}

	public int getDays() {
		return days;
	}

	public final void updateText() {
		// getShortWeekdays is indexed by the Calendar day constants, so names[day] needs no shift.
		String[] names = DateFormatSymbols.getInstance().getShortWeekdays();
		StringBuilder text = new StringBuilder();
		for (int day = Calendar.SUNDAY; day <= Calendar.SATURDAY; day++) {
			// Calendar.SUNDAY is 1, so Sunday maps to bit 0 and Saturday to bit 6. Days 65 shows
			// the short names of Sunday and Saturday. Bits above 6 are never shown.
			if ((days & (1 << (day - Calendar.SUNDAY))) != 0) {
				if (text.length() != 0) text.append(", ");
				text.append(names[day]);
			}
		}
		setText(text.toString());
	}

	@Override
	public void onClick(View v) {
		Context context = getContext();
		String[] names = DateFormatSymbols.getInstance().getWeekdays();
		LinearLayout list = new LinearLayout(context);
		list.setOrientation(LinearLayout.VERTICAL);
		for (int day = Calendar.SUNDAY; day <= Calendar.SATURDAY; day++) {
			AppCompatCheckBox box = new AppCompatCheckBox(context);
			box.setText(names[day]);
			// The tag holds the Calendar day, which onCheckedChanged turns back into a bit.
			box.setTag(day);
			box.setChecked((days & (1 << (day - Calendar.SUNDAY))) != 0);
			box.setOnCheckedChangeListener(this);
			list.addView(box);
		}
		// The popup has no OK button. Ticks already made are kept however it closes.
		popupWindow = new PopupWindow(list, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popupWindow.setTouchInterceptor(new TouchDispatcher(this, 3));
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(Base64Alphabet.getDrawable(context, AppUtils.isLightTheme() ? android.R.color.background_light : android.R.color.background_dark));
		popupWindow.setOnDismissListener(this);
		popupWindow.showAsDropDown(this);
	}

	@Override
	public void onCheckedChanged(CompoundButton box, boolean checked) {
		int bit = 1 << ((Integer) box.getTag() - Calendar.SUNDAY);
		// Each tick or untick changes days and the text at once, while the popup stays open.
		days = checked ? (days | bit) : (days & ~bit);
		updateText();
	}

	@Override
	public void onDismiss() {
		popupWindow = null;
	}
}
