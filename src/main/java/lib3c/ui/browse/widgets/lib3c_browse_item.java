package lib3c.ui.browse.widgets;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

/**
 * One file of the browse dialog: its icon over its name.
 */
public class lib3c_browse_item extends LinearLayout {
	public final AppCompatImageView iconView;
	public final AppCompatTextView nameView;

	public lib3c_browse_item(Context context, int icon, String name) {
		super(context);
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER_HORIZONTAL);
		// Sizes are dp times density: at 2.0 the padding is 8 px and the icon 96 px.
		int pad = (int) (4 * getResources().getDisplayMetrics().density);
		setPadding(pad, pad, pad, pad);

		iconView = new AppCompatImageView(context);
		int size = (int) (48 * getResources().getDisplayMetrics().density);
		addView(iconView, new LayoutParams(size, size));

		nameView = new AppCompatTextView(context);
		nameView.setGravity(Gravity.CENTER);
		// Long names wrap to two lines at most.
		nameView.setMaxLines(2);
		nameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		addView(nameView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		// The views are created before these setters use them.
		setIcon(icon);
		setFileName(name);
	}

	public void setIcon(int icon) {
		iconView.setImageResource(icon);
	}

	public void setFileName(String name) {
		nameView.setText(name);
	}
}
