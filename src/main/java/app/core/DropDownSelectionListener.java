package app.core;

import lib3c.ui.widgets.lib3c_drop_down;

/**
 * Listener of a drop-down's selection.
 */
public interface DropDownSelectionListener {
    /**
     * position is the index of the chosen item in the drop-down's list.
     */
    void onDropDownSelected(lib3c_drop_down dropDown, int position);
}
