/*
 * Sends work to a TaskExecutor's serial executor, either by running a Runnable there directly or
 * by wrapping that executor in an ExecutorDispatcher returned as a Dispatcher.
 */
package app.core;

import androidx.work.impl.utils.taskexecutor.SerialExecutor;
import androidx.work.impl.utils.taskexecutor.TaskExecutor;

public abstract class TaskExecutors {
    public static void executeSerially(TaskExecutor taskExecutor, Runnable runnable) {
        taskExecutor.getSerialTaskExecutor().execute(runnable);
    }

    public static Dispatcher createSerialExecutor(TaskExecutor taskExecutor) {
        SerialExecutor serialExecutor = taskExecutor.getSerialTaskExecutor();
        return new ExecutorDispatcher(serialExecutor);
    }
}
