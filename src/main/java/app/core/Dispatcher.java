/*
 * A Continuation that also dispatches, schedules and completes values through a one-argument
 * transformer, and handles errors.
 */
package app.core;

public interface Dispatcher extends Continuation {
    void dispatch(OneArgFunction transformer2, Object value);

    boolean handleError(Throwable cause);

    CompletionState schedule(OneArgFunction transformer2, Object value);

    void complete(Object value);
}
