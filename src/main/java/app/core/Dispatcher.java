package app.core;

/**
 * Continuation that can also dispatch, schedule and complete work and handle errors.
 */
public interface Dispatcher extends Continuation {
    void dispatch(OneArgFunction transformer2, Object obj);

    boolean handleError(Throwable th);

    CompletionState schedule(OneArgFunction transformer2, Object obj);

    void complete(Object obj);
}
