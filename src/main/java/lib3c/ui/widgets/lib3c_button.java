package lib3c.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

/**
 * Button of the app's screens and tiles (lib3c_easy_button).
 */
public class lib3c_button extends AppCompatButton {

	public lib3c_button(Context context) {
		super(context);
	}

	/**
	 * Layout inflation calls this constructor with the attributes from XML.
	 */
	public lib3c_button(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
