package app.core;

/**
 * Told when a pending task has finished.
 */
public interface TaskCallback {
	/**
	 * Called with the task that has finished.
	 */
	void onComplete(PendingTask pendingTask);
}
