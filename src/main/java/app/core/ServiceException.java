/*
 * Checked exception carrying a message and, optionally, a cause.
 */
package app.core;

public final class ServiceException extends Exception {
    public ServiceException(String message) {
        super(message);
    }

    public ServiceException(String message, Throwable cause) {
        super(message, cause);
    }
}
