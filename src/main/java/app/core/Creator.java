/*
 * Single-method factory that produces an Outcome from a split-install request.
 */
package app.core;

public interface Creator {
    Outcome create(SplitInstallRequest request);
}
