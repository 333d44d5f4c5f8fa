package app.core;

import java.util.concurrent.Callable;

public final class PriorityCallable implements Callable {
	public Object[] args;
	public final BackgroundTask task;
	public final int priority;

	public PriorityCallable(final BackgroundTask task, final int priority) {
		this.task = task;
		this.priority = priority;
	}
	
	@Override
	public final Object call() {
		// The task's cancelled flag is set as soon as work starts, before doInBackground runs.
		task.cancelled.set(true);
		try {
			android.os.Process.setThreadPriority(priority);
			Object result = task.doInBackground(this.args);
			android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
			// Message 1 carries the task and its result to the shared handler; a thrown error
			// sends it with a null result, so the task still completes.
			BackgroundTask.sHandler.obtainMessage(1, new TaskArgs(task, result)).sendToTarget();
			return result;
		} catch (Throwable e) {
			Assertions.check(true, e);
			BackgroundTask.sHandler.obtainMessage(1, new TaskArgs(task, (Object) null)).sendToTarget();
			return null;
		}
	}
}
