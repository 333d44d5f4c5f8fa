package lib3c.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.SwitchCompat;

/**
 * On/off switch of the app's screens (odex options).
 */
public class lib3c_switch extends SwitchCompat {

	/**
	 * This class adds nothing to SwitchCompat. Both constructors pass straight through.
	 */
	public lib3c_switch(Context context) {
		super(context);
	}

	public lib3c_switch(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
