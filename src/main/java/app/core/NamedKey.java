/*
 * Holds one final name and has no equals override, so keys compare by identity.
 */
package app.core;

public final class NamedKey {
    public final String name;

    public NamedKey(String name) {
        this.name = name;
    }
}
