/*
 * Holds a single ValueType delegate, fixed at construction.
 */
package app.core;

public final class ValueHolder2 {
    public final ValueType delegate;

    public ValueHolder2(ValueType delegate) {
        this.delegate = delegate;
    }
}
