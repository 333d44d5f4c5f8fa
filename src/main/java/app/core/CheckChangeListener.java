package app.core;

import lib3c.ui.widgets.lib3c_firewall_check_box;

/**
 * Listener of a lib3c_firewall_check_box's checked state.
 */
public interface CheckChangeListener {
    /**
     * checked is the new state; whether it means allowed or blocked depends on the box's
     * CheckState.
     */
    void onCheckChanged(lib3c_firewall_check_box box, boolean checked);
}
