/*
 * A value source that reports whether it is initialized and returns its value.
 */
package app.core;

public interface ValueSource {
    boolean isInitialized();

    Object getValue();
}
