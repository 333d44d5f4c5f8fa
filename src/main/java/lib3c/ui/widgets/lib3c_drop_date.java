package lib3c.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.PopupWindow;

import androidx.appcompat.widget.AppCompatButton;

import app.core.Base64Alphabet;
import app.core.TouchDispatcher;
import core.AppUtils;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Button showing a date; a click opens a DatePicker in a drop-down popup, and a picked day is
 * shown and kept in date.
 */
public class lib3c_drop_date extends AppCompatButton implements View.OnClickListener, DatePicker.OnDateChangedListener, PopupWindow.OnDismissListener {
	public static final int DEFAULT_VALUE = 0;
	public PopupWindow popupWindow;
	public DatePicker datePicker;
	public Date date;

	public lib3c_drop_date(Context context) {
		this(context, null);
	}

	public lib3c_drop_date(Context context, AttributeSet attrs) {
		super(context, attrs);
		// In the layout editor the end drawable is left out.
		if (!isInEditMode())
			setCompoundDrawablesWithIntrinsicBounds(0, 0, AppUtils.isLightTheme() ? 2131230857 : 2131230856, 0);
		setMaxLines(1);
		setOnClickListener(this);
	}

	public void setCurrentDate(Date cur) {
		date = cur;
		updateText();
	}

	public Date getCurrentDate() {
		return date;
	}

	public final void updateText() {
		// No date shows an empty button. Otherwise the date uses the medium format of the default
		// locale.
		setText(date == null ? "" : DateFormat.getDateInstance(DateFormat.MEDIUM).format(date));
	}

	@Override
	public void onClick(View v) {
		Context context = getContext();
		Calendar calendar = Calendar.getInstance();
		// Without a date the picker opens on today.
		if (date != null)
			calendar.setTime(date);
		datePicker = new DatePicker(context);
		datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), this);
		// The popup is focusable, so an outside touch closes it and the dismiss reaches onDismiss.
		popupWindow = new PopupWindow(datePicker, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popupWindow.setTouchInterceptor(new TouchDispatcher(this, 2));
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(Base64Alphabet.getDrawable(context, AppUtils.isLightTheme() ? android.R.color.background_light : android.R.color.background_dark));
		popupWindow.setOnDismissListener(this);
		popupWindow.showAsDropDown(this);
	}

	@Override
	public void onDateChanged(DatePicker view, int year, int month, int dayOfMonth) {
		Calendar calendar = Calendar.getInstance();
		if (date != null)
			calendar.setTime(date);
		// Only year, month and day change; the time of day of the previous date is kept. Month is
		// 0-based in both DatePicker and Calendar.
		calendar.set(year, month, dayOfMonth);
		date = calendar.getTime();
		updateText();
		// The first change closes the popup. Dismissing clears popupWindow through onDismiss.
		PopupWindow popup = popupWindow;
		if (popup != null)
			popup.dismiss();
	}

	@Override
	public void onDismiss() {
		// The next click builds a new popup.
		popupWindow = null;
	}
}
