package app.core;

/**
 * Receives the colour picked in a ColorPickerDialog (or tapped on a colour wheel).
 */
public interface ColorSelectionListener {
    /**
     * Gets the chosen colour once it is picked; drag steps go to ColorChangeListener instead.
     */
    void onColorSelected(int color);
}
