/*
 * Lists coroutine result states: suspended, undecided, and resumed.
 */
package app.core;

public enum CoroutineState2 {
    COROUTINE_SUSPENDED,
    UNDECIDED,
    RESUMED
}
