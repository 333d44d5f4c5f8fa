/*
 * Immutable wrapper holding one int value set at construction.
 */
package app.core;

public final class IntBox {
    public final int value;

    public IntBox(int value) {
        this.value = value;
    }
}
