package app.core;

/**
 * Immutable pairing of an integer code with a display label.
 */
public abstract class OptionItem {
    public final int code;
    public final String label;

    public OptionItem(int i, String str) {
        this.code = i;
        this.label = str;
    }
}
