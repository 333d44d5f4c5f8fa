package lib3c.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Seek bar of a voltage in millivolts.
 */
public class lib3c_voltage_bar extends lib3c_seek_value_bar {
	/**
	 * Starting millivolts for bars built after it is set. It replaces the base defaultValue.
	 */
	public static int defaultMV = 0;

	public lib3c_voltage_bar(Context context) {
		this(context, null);
	}

	public lib3c_voltage_bar(Context context, AttributeSet attrs) {
		super(context, attrs);
		setUnit("mV");
		// setValue keeps the value within the range, which by default is 0 to 100. Set the range
		// before the millivolts, or they are cut to 100.
		setValue(defaultMV);
	}

	public void setMV(int mv) {
		setValue(mv);
	}

	public int getMV() {
		return getValue();
	}
}
