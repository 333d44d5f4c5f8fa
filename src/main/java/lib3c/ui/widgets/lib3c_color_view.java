package lib3c.ui.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ComposeShader;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import app.core.ColorChangeListener;
import app.core.ColorSelectionListener;

/**
 * Colour wheel: the angle picks the hue and the distance from the centre the saturation; the
 * brightness and alpha of the current colour are kept. Dragging reports each colour to the change
 * updater, lifting the finger reports the chosen one to the selected listener.
 */
public class lib3c_color_view extends View {
	public int color = Color.WHITE;
	public ColorChangeListener changeUpdater;
	public ColorSelectionListener selectedListener;
	private final Paint wheelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float radius;

	public lib3c_color_view(Context context) {
		this(context, null);
	}

	public lib3c_color_view(Context context, AttributeSet attrs) {
		super(context, attrs);
		markPaint.setStyle(Paint.Style.STROKE);
		markPaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
	}

	public void setInitialColor(int newColor) {
		color = newColor;
		invalidate();
	}

	public void setOnColorChangeUpdater(ColorChangeListener listener) {
		changeUpdater = listener;
	}

	public void setOnColorSelectedListener(ColorSelectionListener listener) {
		selectedListener = listener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int preferred = (int) (200 * getResources().getDisplayMetrics().density);
		int width = resolveSize(preferred, widthMeasureSpec);
		int height = resolveSize(preferred, heightMeasureSpec);
		// The view is square, using the smaller resolved side, so the wheel fits.
		int size = Math.min(width, height);
		setMeasuredDimension(size, size);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// The stroke width is kept free at the edge. A view too small for that gets no shader.
		radius = Math.min(w, h) / 2f - markPaint.getStrokeWidth();
		if (radius <= 0) return;
		int[] hues = new int[13];
		float[] hsv = {0, 1, 1};
		for (int i = 0; i < hues.length; i++) {
			// The stops are hues 0, 330, 300 … 30 and 0 again. The last stop closes the ring. The
			// descending order runs the hues counter-clockwise on screen, matching the angles in
			// onDraw and colorAt.
			hsv[0] = (360 - i * 30) % 360;
			hues[i] = Color.HSVToColor(hsv);
		}
		Shader sweep = new SweepGradient(w / 2f, h / 2f, hues, null);
		// White at the centre fades to transparent at the rim, drawn over the hues, so saturation
		// grows with distance. The wheel itself is always at full brightness.
		Shader radial = new RadialGradient(w / 2f, h / 2f, radius, Color.WHITE, 0x00ffffff, Shader.TileMode.CLAMP);
		wheelPaint.setShader(new ComposeShader(sweep, radial, PorterDuff.Mode.SRC_OVER));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		canvas.drawCircle(cx, cy, radius, wheelPaint);
		float[] hsv = new float[3];
		Color.colorToHSV(color, hsv);
		// The hue is negated because screen y grows downward. Hue 90 at saturation 1 lands
		// straight above the centre.
		double angle = Math.toRadians(-hsv[0]);
		float x = cx + (float) (Math.cos(angle) * hsv[1] * radius);
		float y = cy + (float) (Math.sin(angle) * hsv[1] * radius);
		// The mark contrasts with the brightness of the current colour.
		markPaint.setColor(hsv[2] > 0.5f ? Color.BLACK : Color.WHITE);
		canvas.drawCircle(x, y, markPaint.getStrokeWidth() * 3, markPaint);
	}

	private int colorAt(float x, float y) {
		float dx = x - getWidth() / 2f;
		float dy = y - getHeight() / 2f;
		float[] hsv = new float[3];
		Color.colorToHSV(color, hsv);
		// -dy keeps the angles in line with onDraw. atan2 gives -180..180, which is moved to
		// 0..360 below.
		float hue = (float) Math.toDegrees(Math.atan2(-dy, dx));
		if (hue < 0) hue += 360;
		hsv[0] = hue;
		// Touches outside the wheel count as full saturation. Without a radius, saturation is 0.
		hsv[1] = radius > 0 ? Math.min((float) Math.hypot(dx, dy) / radius, 1f) : 0;
		// a black colour has no visible hue: pick it at full brightness
		if (hsv[2] == 0) hsv[2] = 1;
		return Color.HSVToColor(Color.alpha(color), hsv);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Down and move report only to the change updater; the lift reports only to the selected
		// listener.
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_MOVE:
				color = colorAt(event.getX(), event.getY());
				invalidate();
				if (changeUpdater != null)
					changeUpdater.onColorChanged(color);
				return true;
			case MotionEvent.ACTION_UP:
				color = colorAt(event.getX(), event.getY());
				invalidate();
				if (selectedListener != null)
					selectedListener.onColorSelected(color);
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
