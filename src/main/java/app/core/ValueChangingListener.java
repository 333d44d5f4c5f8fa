package app.core;

/**
 * Set on a lib3c_seek_value_bar next to its ValueListener, for values still being dragged.
 */
public interface ValueChangingListener {
}
