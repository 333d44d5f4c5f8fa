/*
 * Context element that reports whether it is active and can be cancelled with an exception.
 */
package app.core;

import java.util.concurrent.CancellationException;

public interface HandlerParent extends ContextElement {
    boolean isActive();

    void cancelWith(CancellationException cancellationException);
}
