/*
 * Wraps a ValueHolder, returns it unchanged from getValue, and always reports itself as not
 * nullable.
 */
package app.core;

public final class SimpleHolder implements WrappedValue {
    public final ValueHolder delegate;

    public SimpleHolder(ValueHolder delegate) {
        this.delegate = delegate;
    }

    @Override
    public final ValueHolder getValue()
    {
        return this.delegate;
    }

    @Override
    public final boolean isNullable() {
        return false;
    }
}
