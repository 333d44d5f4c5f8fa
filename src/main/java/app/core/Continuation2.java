/*
 * Single-method callback that takes a finished Outcome and returns any result object.
 */
package app.core;

public interface Continuation2 {
    Object then(Outcome task);
}
