package app.core;

/**
 * Icon order of lib3c_firewall_check_box: CHECK shows a check mark when checked and a cross when
 * not; CROSS shows a cross when checked (something blocked) and a check mark when not.
 */
public enum CheckState {
    /**
     * The same checked value shows opposite icons under CHECK and CROSS.
     */
    CHECK,
    CROSS
}
