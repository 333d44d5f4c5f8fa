/*
 * Holds a zero default level; the static block only fetches the class loader.
 */
package app.core;

public abstract class Defaults {
    public static final int DEFAULT_LEVEL = 0;

    static {
        Defaults.class.getClassLoader();
    }
}
