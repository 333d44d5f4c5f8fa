package lib3c.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import core.AppUtils;

/**
 * Thin line between two parts of a view, in the usage colour.
 */
public class lib3c_separator_view extends View {

	public lib3c_separator_view(Context context) {
		this(context, null);
	}

	public lib3c_separator_view(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The layout editor has no app state, so a fixed colour is drawn there in place of the
		// usage colour.
		setBackgroundColor(isInEditMode() ? 0xff33b5e5 : AppUtils.getUsageColor());
	}
}
