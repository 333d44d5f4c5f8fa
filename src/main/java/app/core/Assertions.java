package app.core;

import android.util.Log;

import java.util.Collections;
import java.util.List;

/**
 * Null checks of the Kotlin runtime (the checkNotNull* and notNull members) merged with the app's
 * own log and report helpers. Log lines and reported exceptions go to the system log under
 * "3c.report".
 */
public abstract class Assertions {
    private static final String TAG = "3c.report";

    public static void checkNotNull(Object value) {
        if (value == null) {
            throw new NullPointerException();
        }
    }

    public static void checkNotNull(Object value, String message) {
        if (value == null) {
            throw new NullPointerException(message);
        }
    }

    public static void notNull(Object value, String name) {
        checkNotNull(value, name);
    }

    public static void checkNotNullArgument(Object value) {
        if (value == null) {
            // Unlike the other checks, this one throws IllegalArgumentException, not
            // NullPointerException.
            throw new IllegalArgumentException("null reference");
        }
    }

    public static void checkNotNullExpressionValue(Object value, String expression) {
        if (value == null) {
            throw new NullPointerException(expression + " must not be null");
        }
    }

    public static void checkNotNullParameter(Object value, String name) {
        if (value == null) {
            throw new NullPointerException("Parameter specified as non-null is null: " + name);
        }
    }

    public static void checkParameterNotNull(Object value, String name) {
        checkNotNullParameter(value, name);
    }

    /**
     * A String result built for a class name must not be null.
     */
    public static void check(Object result, String className) {
        if (result == null) {
            throw new NullPointerException(className + " produced null");
        }
    }

    public static boolean areEqual(Object first, Object second) {
        // Null equals only null; otherwise the first value's equals() decides.
        return first == null ? second == null : first.equals(second);
    }

    public static List listOf(Object element) {
        // The list is immutable and may hold null.
        return Collections.singletonList(element);
    }

    /**
     * Adds one line to the report log.
     */
    public static void log(String message) {
        // Report lines are logged at info level and exceptions at error level, both under the same
        // tag.
        Log.i(TAG, message);
    }

    public static void logMessage(String message) {
        log(message);
    }

    public static void logNote(String message) {
        log(message);
    }

    /**
     * Records an exception; with withTrace the stack trace is logged too.
     */
    public static void logException(boolean withTrace, Throwable e) {
        // Without the trace, only the exception's class and message are logged.
        if (withTrace) {
            Log.e(TAG, "Exception reported", e);
        } else {
            Log.e(TAG, "Exception reported: " + e);
        }
    }

    /**
     * report, reportException and check(boolean, Throwable) all do the same as logException.
     */
    public static void report(boolean withTrace, Throwable e) {
        logException(withTrace, e);
    }

    public static void reportException(boolean withTrace, Throwable e) {
        logException(withTrace, e);
    }

    public static void check(boolean withTrace, Throwable e) {
        logException(withTrace, e);
    }
}
