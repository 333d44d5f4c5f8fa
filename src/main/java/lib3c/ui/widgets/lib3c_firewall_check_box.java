/*
 * Square image checkbox showing accept or close icons that toggles on each click. mode picks which
 * icon means checked, and updateImage loads that pair once into the cached drawable fields, then
 * tints and shows the one for the given state. setType and setEnabled drop the cached pair so it
 * is reloaded. The tint comes from the usage colour, or from greyFallbackColor when tintEnabled is
 * set and a fallback is given.
 */
package lib3c.ui.widgets;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;

import androidx.appcompat.widget.AppCompatImageView;

import app.core.Base64Alphabet;
import core.AppUtils;
import app.core.CheckState;
import app.core.CheckChangeListener;

import ccc71.rm.R;

public class lib3c_firewall_check_box extends AppCompatImageView implements Checkable, View.OnClickListener {
	public boolean checked = false;

	public Drawable checkedDrawable = null;
	public Drawable uncheckedDrawable = null;
	/**
	 * With CheckState.CHECK, checked shows the accept icon; any other value, including null, shows
	 * the close icon when checked.
	 */
	public CheckState mode;
	public int greyFallbackColor;
	public final boolean tintEnabled;

	public lib3c_firewall_check_box(Context context) {
		this(context, null);
	}

	public lib3c_firewall_check_box(Context context, AttributeSet attrs) {
		super(context, attrs);

		float density = context.getResources().getDisplayMetrics().density;

		updateImage(getContext(), checked);
		
		int pad = (int) (10 * density);
		setPadding(pad, pad, pad, pad);

		setOnClickListener(this);

		tintEnabled = AppUtils.isUsageColorGray();
	}

	/**
	 * Ignored, so resource backgrounds set from outside have no effect.
	 */
	@Override
	public void setBackgroundResource(int resid) {
		// do not allow anything with the background to be set
	}

	public void setGreyFallback(int color) {
		greyFallbackColor = color;
	}

	public void setOnCheckChangeListener(CheckChangeListener checkChangeListener) {
	}

	public void setType(CheckState newMode) {
		if (mode != newMode) {
			mode = newMode;
			checkedDrawable.setCallback(null);
			checkedDrawable = null;
			uncheckedDrawable.setCallback(null);
			uncheckedDrawable = null;
			updateImage(getContext(), checked);
		}
	}

	@Override
	public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// A fixed 42dp square whatever the parent allows: density 3.0 gives 126 px.
		int size = (int) (42 * getContext().getResources().getDisplayMetrics().density);
		setMeasuredDimension(size, size);
	}

	@SuppressWarnings("deprecation")
	public final void updateImage(Context context, boolean state) {
		boolean lightTheme = !isInEditMode() && AppUtils.isLightTheme();

		if (checkedDrawable == null) {
			if (mode == CheckState.CHECK) {
				if (lightTheme) {
					checkedDrawable = Base64Alphabet.getDrawable(context, R.drawable.ic_action_accept_light);
					uncheckedDrawable = Base64Alphabet.getDrawable(context, R.drawable.ic_close_light);
				} else {
					checkedDrawable = Base64Alphabet.getDrawable(context, R.drawable.ic_action_accept);
					uncheckedDrawable = Base64Alphabet.getDrawable(context, R.drawable.ic_close);
				}
			} else {
				if (lightTheme) {
					checkedDrawable = Base64Alphabet.getDrawable(context, R.drawable.ic_close_light);
					uncheckedDrawable = Base64Alphabet.getDrawable(context, R.drawable.ic_action_accept_light);
				} else {
					checkedDrawable = Base64Alphabet.getDrawable(context, R.drawable.ic_close);
					uncheckedDrawable = Base64Alphabet.getDrawable(context, R.drawable.ic_action_accept);
				}
			}
		}

		// Calculate the state lists for bitmap color changes
		int tintColor;
		// The fallback applies only when tintEnabled is set and a non-zero fallback was given.
		if (!tintEnabled || greyFallbackColor == 0)
			tintColor = AppUtils.getUsageColor();
		else
			tintColor = greyFallbackColor;

		// The unchecked tints leave the icon as drawn: a transparent colour under SRC_ATOP and
		// white under MULTIPLY both return the original pixels.
		setImageTintMode(lightTheme ? PorterDuff.Mode.SRC_ATOP : PorterDuff.Mode.MULTIPLY);
		// The enabled state takes the first colour; any other state uses the half-alpha one, e.g.
		// tint 0xFF4CAF50 becomes 0x804CAF50.
		setImageTintList(new ColorStateList(
			new int[][]{
				new int[]{android.R.attr.state_enabled},
				new int[]{}
			},
			new int[] { checked ? tintColor : lightTheme ? Color.TRANSPARENT : Color.WHITE, checked ? 0x80FFFFFF & tintColor : 0x80FFFFFF }
			 ));

		//Now set the appropriate drawable
		setImageDrawable(state ? checkedDrawable : uncheckedDrawable);
	}

	//Implement checkable
	@Override
	public final boolean isChecked() {
		return checked;
	}

	@Override
	public void setChecked(boolean state) {
		// Redraws only when the state really changes.
		if (checked != state) {
			checked = state;
			updateImage(getContext(), state);
		}
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		// Drops the cached pair so updateImage reloads and re-tints it for the new enabled state.
		checkedDrawable.setCallback(null);
		checkedDrawable = null;
		uncheckedDrawable.setCallback(null);
		uncheckedDrawable = null;
		updateImage(getContext(), checked);
	}

	@Override
	public final void toggle() {
		setChecked(!checked);
	}

	@Override
	public final void onClick(View v) {
		toggle();  // toggle check status
	}

}
