package app.core;

/**
 * A colour listener that takes the picked colour in onColorChanged, so it can be given to a
 * colour widget and to a ColorPickerDialog alike.
 */
public interface ColorSelectedCallback extends ColorSelectionListener, ColorChangeListener {
    /**
     * Routes the picked colour to onColorChanged, so implementers write only that one method.
     */
    @Override
    default void onColorSelected(int color) {
        onColorChanged(color);
    }
}
