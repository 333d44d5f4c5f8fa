/*
 * Enumerates three integer encoding choices that carry no extra state.
 */
package app.core;

public enum IntegerEncoding {
    DEFAULT,
    SIGNED,
    FIXED;

    IntegerEncoding() {
    }
}
