/*
 * Function type that takes no arguments and returns an Object.
 */
package app.core;

public interface ZeroArgFunction extends BaseSignals {
    Object invoke();
}
