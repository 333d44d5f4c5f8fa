/*
 * Stateless serializable class that exposes one shared INSTANCE.
 */
package app.core;

import java.io.Serializable;

public final class NoOp implements Serializable {
    public static final NoOp INSTANCE = new NoOp();
}
