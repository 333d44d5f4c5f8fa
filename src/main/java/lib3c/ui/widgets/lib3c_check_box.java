package lib3c.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatCheckBox;

/**
 * Check box of the app's dialogs ("don't ask again", version history).
 */
public class lib3c_check_box extends AppCompatCheckBox {

	public lib3c_check_box(Context context) {
		super(context);
	}

	/**
	 * Layout inflation from XML calls this constructor and passes the view's attributes.
	 */
	public lib3c_check_box(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
