/*
 * Returns the throwable held by a ThrowableHolder; any other value, including null, yields null.
 */
package app.core;

import java.io.Serializable;

public abstract class ThrowableWrapper implements Serializable {
    public static final Throwable extractThrowable(Object value) {
        if (value instanceof ThrowableHolder) {
            return ((ThrowableHolder) value).throwable;
        }
        return null;
    }
}
