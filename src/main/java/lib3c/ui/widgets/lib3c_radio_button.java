package lib3c.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatRadioButton;

/**
 * Radio button of the list dialogs; a font size entry shows its text in that size.
 */
public class lib3c_radio_button extends AppCompatRadioButton {

	public lib3c_radio_button(Context context) {
		super(context);
	}

	public lib3c_radio_button(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Text size in sp, e.g. the size a font size entry stands for.
	 */
	public void setTextSizeInternal(float size) {
		// The single-argument setTextSize reads the number as sp, so an entry of 18 shows 18sp
		// text.
		setTextSize(size);
	}
}
