package lib3c.ui.widgets;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.AppCompatTextView;

import app.core.DialogClickHandler;
import app.core.SeekBarUpdateTask;
import app.core.ValueChangingListener;
import app.core.ValueListener;
import core.AppUtils;

import ccc71.rm.R;

/**
 * Seek bar over a value range (minValue..maxValue, in steps) with the value and its unit shown
 * beside it. A click on the value opens a dialog to type it (needs setDialogContext). A changed
 * value is passed on through SeekBarUpdateTask to the listener.
 */
public class lib3c_seek_value_bar extends LinearLayout implements SeekBar.OnSeekBarChangeListener, View.OnClickListener {
	/**
	 * Starting value for every bar built after it is set. It is static, so it is shared by all
	 * instances.
	 */
	public static int defaultValue = 0;
	public final AppCompatSeekBar seekBar;
	public final AppCompatTextView valueView;
	public int minValue = 0;
	public int maxValue = 100;
	public int step = 1;
	public int value;
	// Value shown as "n/a"
	public int naValue = Integer.MIN_VALUE;
	public String unit = "";
	public Activity dialogContext;
	public ValueListener listener;
	public ValueChangingListener changingListener;

	public lib3c_seek_value_bar(Context context) {
		this(context, null);
	}

	public lib3c_seek_value_bar(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);

		seekBar = new AppCompatSeekBar(context);
		seekBar.setOnSeekBarChangeListener(this);
		addView(seekBar, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0f));

		valueView = new AppCompatTextView(context);
		valueView.setGravity(Gravity.CENTER);
		// The minimum width is 48dp converted to pixels. At density 2.0 this is 96 pixels.
		valueView.setMinWidth((int) (48 * getResources().getDisplayMetrics().density));
		valueView.setOnClickListener(this);
		addView(valueView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

		if (!isInEditMode()) {
			ColorStateList tint = ColorStateList.valueOf(AppUtils.getUsageColor());
			seekBar.setProgressTintList(tint);
			seekBar.setThumbTintList(tint);
		}
		value = defaultValue;
		updateBar();
	}

	public void setValueRange(int min, int max) {
		minValue = min;
		maxValue = max;
		updateBar();
	}

	public void setStep(int newStep) {
		// updateBar divides by the step, so a step of zero or less falls back to 1.
		step = newStep > 0 ? newStep : 1;
		updateBar();
	}

	public void setUnit(String newUnit) {
		unit = newUnit != null ? newUnit : "";
		updateText();
	}

	public void setNAValue(int na) {
		naValue = na;
		updateText();
	}

	public void setDialogContext(Activity activity) {
		dialogContext = activity;
	}

	public void setOnValueChanged(ValueListener valueListener) {
		listener = valueListener;
	}

	public void setOnValueChanging(ValueChangingListener valueChangingListener) {
		changingListener = valueChangingListener;
	}

	public int getValue() {
		return value;
	}

	/**
	 * Shows the value (kept within the range unless it is the n/a value); listeners are not told.
	 */
	public void setValue(int newValue) {
		// The n/a value is kept even outside the range, so it can still be shown as n/a.
		if (newValue != naValue) {
			if (newValue < minValue) newValue = minValue;
			if (newValue > maxValue) newValue = maxValue;
		}
		value = newValue;
		updateBar();
	}

	private void updateBar() {
		// The progress counts steps from minValue. Min 0, max 100 and step 5 give a max of 20. A
		// range with min above max gives 0, never a negative max.
		seekBar.setMax(Math.max((maxValue - minValue) / step, 0));
		// With the n/a value the thumb stays where it was, and only the text changes.
		if (value != naValue)
			seekBar.setProgress((value - minValue) / step);
		updateText();
	}

	private void updateText() {
		if (value == naValue)
			valueView.setText(R.string.text_n_a);
		else
			valueView.setText(value + unit);
	}

	@Override
	public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
		// Only drags by the user pass on. Progress set from updateBar also calls this method.
		if (!fromUser)
			return;
		int newValue = minValue + progress * step;
		// With a changing listener every step is passed on. Without one, only the text follows the
		// drag, and the value listener hears of it when the touch stops.
		if (changingListener != null) {
			// follow the drag
			new SeekBarUpdateTask(this, newValue).executeParallel(new Void[0]);
		} else {
			value = newValue;
			updateText();
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar bar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar bar) {
		// The value is worked out from the bar's progress again, so a drag whose steps were not
		// passed on still ends on the right value.
		new SeekBarUpdateTask(this, minValue + bar.getProgress() * step).executeParallel(new Void[0]);
	}

	/**
	 * Click on the value: type a new one.
	 */
	@Override
	public void onClick(View v) {
		// The dialog is built on the activity from setDialogContext if one was given, else on the
		// view's own context.
		Context context = dialogContext != null ? dialogContext : getContext();
		lib3c_edit_text edit = new lib3c_edit_text(context);
		// Signed input is allowed, since minValue may be below zero.
		edit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED);
		// With the n/a value the field starts empty.
		if (value != naValue)
			edit.setText(String.valueOf(value));
		AlertDialog dialog = new AlertDialog.Builder(context)
				.setView(edit)
				.setPositiveButton(android.R.string.ok, new DialogClickHandler(this, edit, 1))
				.setNegativeButton(android.R.string.cancel, null)
				.create();
		edit.setDialogDismissButton(dialog);
		dialog.show();
	}
}
