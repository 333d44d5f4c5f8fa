package app.core;

/**
 * Keeps the three color views in step: the view whose initial color changed is skipped, the others
 * follow it. Mode 1 and 2 pick the source view, any other value is the remaining one.
 */
public final class InitialColorSetter implements ColorChangeListener, ColorSelectedCallback {

	public final int mode;
	public final ColorPickerDialog panel;

	public InitialColorSetter(ColorPickerDialog dialog, int mode) {
		this.mode = mode;
		this.panel = dialog;
	}

	@Override
	public void onColorChanged(int newColor) {
		switch (mode) {
			case 1 -> { // set the other views to the new initial color
				panel.colorWheel.setInitialColor(newColor);
				panel.colorAlpha.setInitialColor(newColor);
				// The false flag is passed on every branch, so the dialog's own color update is
				// told not to do what true would trigger.
				panel.setColor(newColor, false);
			}
			case 2 -> { // set the other views to the new initial color
				panel.colorGradient.setInitialColor(newColor);
				panel.colorAlpha.setInitialColor(newColor);
				panel.setColor(newColor, false);
			}
			default -> { // set the other views to the new initial color
				panel.colorGradient.setInitialColor(newColor);
				panel.colorWheel.setInitialColor(newColor);
				panel.setColor(newColor, false);
			}
		}
	}
}
