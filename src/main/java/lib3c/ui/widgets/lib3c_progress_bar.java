package lib3c.ui.widgets;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import core.AppUtils;

/**
 * Horizontal progress bar (downloads, builds) in the usage colour.
 */
public class lib3c_progress_bar extends ProgressBar {

	public lib3c_progress_bar(Context context) {
		this(context, null);
	}

	public lib3c_progress_bar(Context context, AttributeSet attrs) {
		// Passing the horizontal style as the default style gives a determinate bar, not the
		// spinning circle.
		super(context, attrs, android.R.attr.progressBarStyleHorizontal);
		setIndeterminate(false);
		// The layout editor has no app state, so the usage colour tint is set only outside it.
		if (!isInEditMode())
			setProgressTintList(ColorStateList.valueOf(AppUtils.getUsageColor()));
	}
}
