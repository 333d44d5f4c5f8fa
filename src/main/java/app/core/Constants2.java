/*
 * Holds a single public static final field, set to null.
 */
package app.core;

import java.util.HashSet;

public abstract class Constants2 {
    public static final Object placeholder = null;

    static {
        new HashSet();
    }
}
