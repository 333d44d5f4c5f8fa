// Stand-in for the Task API's TaskCompletionSource (library code, not this app's): the producer side of a task.
package app.core;

public class CompletionSourceWrapper {
	public final CompletableTask task = new CompletableTask();
	public final CompletableTask completionSource = task;

	public void setResult(Object result) {
		// Completing twice is ignored here; the library's setResult throws IllegalStateException
		// instead.
		task.complete(result);
	}

	public void setException(Exception e) {
		task.fail(e);
	}
}
