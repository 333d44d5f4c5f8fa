/*
 * Reports a fixed maximum size of 1073741823, which is 2^30 - 1.
 */
package app.core;

public final class LimitProvider {
    public int maxSize() {
        return 1073741823;
    }
}
