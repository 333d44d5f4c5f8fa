/*
 * Holds a background task together with its varargs parameter array.
 */
package app.core;

public final class TaskArgs {
    public final BackgroundTask task;
    public final Object[] params;

    public TaskArgs(BackgroundTask task, Object... params) {
        this.task = task;
        this.params = params;
    }
}
