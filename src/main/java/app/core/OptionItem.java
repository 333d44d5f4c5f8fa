/*
 * Abstract pairing of an integer code with a label, both fixed at construction.
 */
package app.core;

public abstract class OptionItem {
    public final int code;
    public final String label;

    public OptionItem(int code, String label) {
        this.code = code;
        this.label = label;
    }
}
