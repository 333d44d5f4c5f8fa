package app.core;

/**
 * Told of every colour change while a colour widget is dragged.
 */
public interface ColorChangeListener {
    /**
     * Called for every intermediate colour during a drag, not only the final one.
     */
    void onColorChanged(int color);
}
