package lib3c.ui.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import app.core.ColorChangeListener;

/**
 * Bar from black to the full-brightness colour: a touch picks the brightness of the current colour
 * (hue, saturation and alpha kept) and reports it to the change updater.
 */
public class lib3c_color_gradient extends View {
	public int color = Color.WHITE;
	public ColorChangeListener changeUpdater;
	protected final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	protected final Paint markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public lib3c_color_gradient(Context context) {
		this(context, null);
	}

	public lib3c_color_gradient(Context context, AttributeSet attrs) {
		super(context, attrs);
		markPaint.setStyle(Paint.Style.STROKE);
		markPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
	}

	public void setInitialColor(int newColor) {
		color = newColor;
		invalidate();
	}

	public void setOnColorChangeUpdater(ColorChangeListener listener) {
		changeUpdater = listener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Asks for 200 by 32 dp. resolveSize keeps an exact size the parent sets and caps the
		// request at an at-most limit.
		int width = resolveSize((int) (200 * getResources().getDisplayMetrics().density), widthMeasureSpec);
		int height = resolveSize((int) (32 * getResources().getDisplayMetrics().density), heightMeasureSpec);
		setMeasuredDimension(width, height);
	}

	/**
	 * Colours at the start and the end of the bar.
	 */
	protected int[] barColors() {
		float[] hsv = new float[3];
		Color.colorToHSV(color, hsv);
		// The bright end is at full brightness, whatever the current brightness.
		hsv[2] = 1;
		return new int[]{Color.BLACK, Color.HSVToColor(hsv)};
	}

	/**
	 * Place of the current colour on the bar, 0..1.
	 */
	protected float position() {
		float[] hsv = new float[3];
		Color.colorToHSV(color, hsv);
		return hsv[2];
	}

	/**
	 * Colour at a place of the bar, 0..1.
	 */
	protected int colorAt(float position) {
		float[] hsv = new float[3];
		Color.colorToHSV(color, hsv);
		hsv[2] = position;
		// Alpha is kept from the current colour. Black has saturation 0, so raising its brightness
		// gives grey.
		return Color.HSVToColor(Color.alpha(color), hsv);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int[] colors = barColors();
		barPaint.setShader(new LinearGradient(0, 0, getWidth(), 0, colors[0], colors[1], Shader.TileMode.CLAMP));
		canvas.drawRect(0, 0, getWidth(), getHeight(), barPaint);
		float x = position() * getWidth();
		// The mark is dark over the bright half and light over the dark half, so it stays visible.
		markPaint.setColor(position() > 0.5f ? Color.BLACK : Color.WHITE);
		canvas.drawRect(x - 3, 1, x + 3, getHeight() - 1, markPaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_MOVE:
			case MotionEvent.ACTION_UP:
				// Touch x as a fraction of the width, clamped to 0..1 for drags past the ends. A
				// view of width 0 gives 0 instead of dividing by zero.
				float position = getWidth() > 0 ? Math.max(0, Math.min(1, event.getX() / getWidth())) : 0;
				color = colorAt(position);
				invalidate();
				if (changeUpdater != null)
					changeUpdater.onColorChanged(color);
				// Only the lift counts as a click, which reaches accessibility services.
				if (event.getActionMasked() == MotionEvent.ACTION_UP)
					performClick();
				return true;
		}
		return super.onTouchEvent(event);
	}

	@Override
	public boolean performClick() {
		return super.performClick();
	}
}
