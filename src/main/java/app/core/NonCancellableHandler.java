/*
 * Job handler that never takes a child's failure as its own, because onChildFailure always returns
 * false.
 */
package app.core;

public final class NonCancellableHandler extends CancellableHandler
{
    @Override
    public final boolean onChildFailure(final Throwable t) {
        return false;
    }

    public NonCancellableHandler(final ParentJob parent) {
        super(parent);
    }
}
