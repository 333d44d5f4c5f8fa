package app.core;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

/**
 * The future a BackgroundTask runs; when the worker never started (cancelled before it ran), the
 * result is still posted so onCancelled is called on the main thread.
 */
public final class TaskFuture extends FutureTask {
	public final BackgroundTask task;

	public TaskFuture(BackgroundTask task, PriorityCallable worker) {
		super(worker);
		this.task = task;
	}

	@Override
	protected final void done() {
		// Stays null unless get() returns normally, so a cancelled or failed run posts a null
		// result.
		Object result = null;
		try {
			result = get();
		} catch (InterruptedException | ExecutionException | CancellationException e) {
			// Cancelled or failed: no result
		}
		// cancelled is set by the worker once it starts; the worker then posts its own result.
		if (!task.cancelled.get()) {
			// Posting here as well would deliver the result twice for a task whose worker already
			// ran.
			BackgroundTask.sHandler.obtainMessage(1, new TaskArgs(task, result)).sendToTarget();
		}
	}
}
