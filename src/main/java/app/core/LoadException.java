/*
 * Checked exception that carries only a message string.
 */
package app.core;

public final class LoadException extends Exception {
  public LoadException(String message) {
    super(message);
  }
}
