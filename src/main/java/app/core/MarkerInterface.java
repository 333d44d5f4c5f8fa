package app.core;

/**
 * Marker type adding nothing to BaseSignals.
 */
public interface MarkerInterface extends BaseSignals {
        // This is a marker interface extending BaseSignals
    }
