/*
 * Declares a single method that supplies a path as a string.
 */
package app.core;

public interface PathSource {
    String getPath();
}
