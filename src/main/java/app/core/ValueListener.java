package app.core;

/**
 * Set on a lib3c_seek_value_bar to hear of a value the user has set; SeekBarUpdateTask then
 * updates the listener (the colour picker) once the value is applied.
 */
public interface ValueListener {
}
