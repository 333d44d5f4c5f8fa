/*
 * Mutable holder for one boolean flag, enabled, which starts false.
 */
package app.core;

public final class FlagHolder {
    public boolean enabled;
}
