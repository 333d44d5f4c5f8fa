/*
 * Drop-down style button that shows a time of day and, on click, opens a PopupWindow holding a
 * TimePicker inflated from a layout. The Date in time seeds the picker. The popup's OK button
 * writes the picked hour and minute back through onTimeChanged, and updateText formats the result
 * into the button text in 12- or 24-hour form. After the popup is first shown, a one-shot global
 * layout callback measures it and, if it would run past the screen edge, shows it again shifted up
 * or left. popupWindow is set when the popup is built and cleared by onDismiss.
 */
package lib3c.ui.widgets;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TimePicker;

import androidx.appcompat.widget.AppCompatButton;
import androidx.core.widget.TextViewCompat;

import app.core.Base64Alphabet;
import app.core.TimeChangeListener;
import app.core.TouchDispatcher;
import core.AppUtils;
import app.core.UiUtils;

import ccc71.rm.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class lib3c_drop_time extends AppCompatButton implements View.OnClickListener, TimePicker.OnTimeChangedListener, PopupWindow.OnDismissListener, ViewTreeObserver.OnGlobalLayoutListener {
	public static final int DEFAULT_VALUE = 0;
	/**
	 * Set in onClick and nulled by onDismiss; onTimeChanged and onGlobalLayout check it for null
	 * before dismissing.
	 */
	public PopupWindow popupWindow;
	public TimePicker timePicker;
	public View pickerView;
	/**
	 * Holds the Date object passed to setCurrentTime as is; onTimeChanged changes its hours and
	 * minutes in place, and a new Date (today at the chosen time) is made only when it is still
	 * null.
	 */
	public Date time;

	public lib3c_drop_time(Context context) {
		this(context, null);
	}

	public lib3c_drop_time(Context context, AttributeSet attrs) {
		super(context, attrs);

		setupDropButton(this);
		setOnClickListener(this);

		//Optional drawable reference from android:src
		if (attrs != null) {
			// A value of "@" followed by a number is parsed as a resource id and placed on the
			// right, replacing the arrow from setupDropButton; any parse or load failure keeps the
			// arrow.
			String srcString = attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "src");
			if (srcString != null && srcString.startsWith("@")) {
				try {
					setCompoundDrawablesWithIntrinsicBounds(0, 0, Integer.parseInt(srcString.substring(1)), 0);
				} catch (Exception e) {
					// Nothing to do there
				}
			}
		}
		//Then apply the app's button style
		if (!isInEditMode()) UiUtils.styleButton(this, context);

		// Set after styleButton, so normal weight is what remains on the text.
		setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
	}

	/**
	 * The drop-down look, shared with lib3c_drop_down: the arrow drawable tinted in the usage
	 * colour, one line, 10dp padding and the app's smaller text size.
	 */
	static void setupDropButton(AppCompatButton button) {
		// In the layout editor AppUtils is not consulted, and the second arrow is used untinted.
		if (!button.isInEditMode()) {
			if (AppUtils.isLightTheme())
				button.setCompoundDrawablesWithIntrinsicBounds(0, 0, 2131230857, 0);
			else
				button.setCompoundDrawablesWithIntrinsicBounds(0, 0, 2131230856, 0);
			TextViewCompat.setCompoundDrawableTintList(button, ColorStateList.valueOf(AppUtils.getUsageColor()));
		}
		else
			button.setCompoundDrawablesWithIntrinsicBounds(0, 0, 2131230856, 0);

		// 10dp in pixels, truncated: density 2.75 gives 27 px, used for both the drawable gap and
		// the side padding.
		int padding = (int) (10f*button.getResources().getDisplayMetrics().density);
		button.setMaxLines(1);
		button.setCompoundDrawablePadding(padding);
		button.setPadding(padding,0,padding,0);
		// A minimum height of 0 with zero vertical padding lets the button shrink to its single
		// line of text.
		button.setMinHeight(0);
		if (!button.isInEditMode()) button.setTextSize(AppUtils.getFontSize()*0.7f);
	}

	public final void updateText() {
		Context context = getContext();
		String format;
		// Follows the device 12/24-hour setting: 14:05 shows as "14:05", or as "02:05 PM" in an
		// English locale.
		if (DateFormat.is24HourFormat(context))
			format = "HH:mm";
		else
			format = "hh:mm a";
		SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.getDefault());
		setText(sdf.format(time));
	}

	@Override
	public final void onClick(View v) {
		// Clicks on the button itself open the picker; the only other view given this listener is
		// the popup's OK button, which the else branch handles.
		if (v == this) {
			Context context = getContext();

			//Force context in dialog theme
			context.setTheme(UiUtils.getDialogThemeResource());

			//Create view
			pickerView = LayoutInflater.from(context).inflate(R.layout.at_drop_time, null, false);
			timePicker = pickerView.findViewById(R.id.tp_time);
			//Initialize current values
			timePicker.setCurrentHour(time == null ? 0 : time.getHours());
			timePicker.setCurrentMinute(time == null ? 0 : time.getMinutes());
			timePicker.setIs24HourView(DateFormat.is24HourFormat(context));
			timePicker.setBackground(null);

			(pickerView.findViewById(R.id.button_ok)).setOnClickListener(this);
			// Created non-focusable, then made focusable and touchable below.
			popupWindow = new PopupWindow(pickerView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
			popupWindow.setTouchInterceptor(new TouchDispatcher(this, 5));
			popupWindow.setTouchable(true);
			popupWindow.setFocusable(true);
			popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED); // no keyboard for this popup

			View view = timePicker.getChildAt(0);
			// Do a little painting
			int color = AppUtils.getUsageColor();
			// A pure white or black usage colour is swapped for grey before the picker headers are
			// tinted.
			if (color == Color.WHITE || color == Color.BLACK)
				color = Color.GRAY;
			// These headers are looked up by name inside the picker's own layout and may not
			// exist, hence the null checks.
			View headerView = UiUtils.findViewByName(getContext(),"time_header", view);
			if (headerView != null)
				headerView.setBackgroundColor(color);
			// and color the input header
			View headerBar = UiUtils.findViewByName(getContext(),"input_header", view);
			if (headerBar != null) {
				headerBar.setBackgroundColor(color);
				// When both headers exist, the time header takes the input header's height.
				if (headerView != null)
					headerView.getLayoutParams().height = headerBar.getLayoutParams().height;
			}

			final LinearLayout ll = pickerView.findViewById(R.id.ll);

			// set the backgrounds
			int dark = context.getResources().getColor(android.R.color.background_dark, null);
			int light = context.getResources().getColor(android.R.color.background_light, null);
			// The outer view and the inner layout get opposite background colours; the inner
			// layout and the picker match the theme.
			if (AppUtils.isLightTheme()) {
				popupWindow.setBackgroundDrawable(Base64Alphabet.getDrawable(context, android.R.color.background_light));
				pickerView.setBackgroundColor(dark);
				ll.setBackgroundColor(light);
				timePicker.setBackgroundColor(light);
			}
			else {
				popupWindow.setBackgroundDrawable(Base64Alphabet.getDrawable(context, android.R.color.background_dark));
				pickerView.setBackgroundColor(light);
				ll.setBackgroundColor(dark);
				timePicker.setBackgroundColor(dark);
			}

			popupWindow.setClippingEnabled(false);
			popupWindow.setOutsideTouchable(false);

			popupWindow.showAsDropDown(this);
			popupWindow.setOnDismissListener(this);

			//Now when the view is ready, try to adjust if needed
			pickerView.getViewTreeObserver().addOnGlobalLayoutListener(this);
		}
		else {
			onTimeChanged(timePicker, timePicker.getCurrentHour(), timePicker.getCurrentMinute());
		}
	}

	@Override
	public final void onDismiss() {
		popupWindow = null;
	}

	@Override
	public final void onGlobalLayout() {
		Context context = pickerView.getContext();
		//We have its size, remove the listener otherwise it'll fire again
		pickerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
		//Check size
		int viewHeight = pickerView.getHeight();
		int displayHeight = context.getResources().getDisplayMetrics().heightPixels;

		int[] location = new int[2];
		getLocationOnScreen(location);
		int myBottom = location[1] + getHeight();
		// height is the lowest screen y at which the popup's top still fits; it is clamped to 0
		// when the picker is taller than the display.
		int height = displayHeight - viewHeight;
		if (height < 0) height = 0;
		int viewWidth = pickerView.getWidth();
		int displayWidth = context.getResources().getDisplayMetrics().widthPixels;
		// The popup is anchored at the button's left edge, so this is where its right edge lands.
		int myRight = location[0] + viewWidth;
		// Example: display 1920 px and picker 800 px give height 1120; a button bottom at 1300
		// overflows and yields a y offset of -180.
		if (myBottom > height || myRight > displayWidth)
		{
			PopupWindow popup = popupWindow;
			if (popup != null) {
				//Show it again shifted so it stays within the screen borders
				popup.dismiss();

				// dismiss() ran onDismiss, which nulled popupWindow; restoring it keeps the
				// reshown popup reachable for later dismissal, and the dismiss listener stays
				// attached.
				popupWindow = popup;
				if (myRight > displayWidth)
					popup.setWidth(viewWidth);
				// Negative offsets shift it up and left, e.g. display 1080, myRight 1200 gives x
				// offset -120; an axis that fits keeps offset 0.
				popupWindow.showAsDropDown(this,Math.min(0, displayWidth - myRight), Math.min(0, height - myBottom));
			}
		}
	}

	@Override
	public final void onTimeChanged(TimePicker picker, int hour, int min) {
		// Only a real change rewrites the Date and the text: time 09:30 with the picker at 09:45
		// sets the minutes to 45 and redraws; an unchanged pick just closes the popup.
		if (time == null || time.getMinutes() != min || time.getHours() != hour) {
			if (time == null) time = new Date();
			time.setMinutes(min);
			time.setHours(hour);
			updateText();
		}
		PopupWindow popup = popupWindow;
		if (popup != null)
			popup.dismiss();
	}

	public void setCurrentTime(Date cur) {
		// An equal Date is ignored; otherwise the passed object is stored as is and its time is
		// also pushed into an open picker.
		if (time==null || !time.equals(cur)) {
			time = cur;
			updateText();
			if (timePicker!=null) {
				timePicker.setCurrentHour(cur.getHours());
				timePicker.setCurrentMinute(cur.getMinutes());
			}
		}
	}

	public void setOnTimeChanged(TimeChangeListener listener) {}
}
