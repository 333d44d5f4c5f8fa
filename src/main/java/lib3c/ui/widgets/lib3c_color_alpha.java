package lib3c.ui.widgets;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

/**
 * Bar from transparent to opaque: a touch picks the alpha of the current colour and reports it to
 * the change updater.
 */
public class lib3c_color_alpha extends lib3c_color_gradient {

	public lib3c_color_alpha(Context context) {
		this(context, null);
	}

	public lib3c_color_alpha(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected int[] barColors() {
		// Alpha is forced to 255, so the bar end shows the colour fully whatever its current
		// alpha.
		int opaque = color | 0xff000000;
		return new int[]{opaque & 0x00ffffff, opaque};
	}

	@Override
	protected float position() {
		return Color.alpha(color) / 255f;
	}

	@Override
	protected int colorAt(float position) {
		// Position 0.5 gives alpha 127; the colour's RGB is kept.
		return ((int) (position * 255) << 24) | (color & 0x00ffffff);
	}
}
