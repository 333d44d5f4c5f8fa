package lib3c.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Text view of the app's screens and tiles (lib3c_easy_button).
 */
public class lib3c_text_view extends AppCompatTextView {

	/**
	 * Both constructors pass straight to AppCompatTextView, and no styling is added here.
	 */
	public lib3c_text_view(Context context) {
		super(context);
	}

	public lib3c_text_view(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
