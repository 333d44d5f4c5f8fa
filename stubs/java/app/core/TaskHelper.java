// Stand-in for the Task API's Tasks helper (library code, not this app's).
package app.core;

public final class TaskHelper {
	private TaskHelper() {
	}

	public static CompletableTask forException(Exception e) {
		CompletableTask task = new CompletableTask();
		task.fail(e);
		return task;
	}
}
