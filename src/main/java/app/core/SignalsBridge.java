/*
 * Interface that adds nothing to BaseSignals and gives it a separate type.
 */
package app.core;

public interface SignalsBridge extends BaseSignals {
}
