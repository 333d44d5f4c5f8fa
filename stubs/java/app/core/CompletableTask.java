// Stand-in for the Task API's task implementation (library code, not this app's): completes once, then notifies its listeners.
package app.core;

import java.util.ArrayList;

public class CompletableTask extends Outcome {
	private final Object lock = new Object();
	private final ArrayList<TaskCompletionListener> listeners = new ArrayList<>();
	public boolean complete;
	public boolean canceled;
	public Object result;
	public Exception exception;

	@Override
	public boolean isComplete() {
		synchronized (lock) {
			return complete;
		}
	}

	@Override
	public boolean isSuccessful() {
		synchronized (lock) {
			return complete && !canceled && exception == null;
		}
	}

	/**
	 * A canceled task returns null here, unlike the library, which throws CancellationException.
	 */
	@Override
	public Object getResult() {
		synchronized (lock) {
			if (!complete) {
				throw new IllegalStateException("Task is not yet complete");
			}
			if (exception != null) {
				throw new RuntimeException(exception);
			}
			return result;
		}
	}

	@Override
	public Exception getException() {
		synchronized (lock) {
			return exception;
		}
	}

	public void complete(Object value) {
		synchronized (lock) {
			if (complete) {
				return;
			}
			complete = true;
			result = value;
		}
		notifyListeners();
	}

	public void fail(Exception e) {
		synchronized (lock) {
			if (complete) {
				return;
			}
			complete = true;
			exception = e;
		}
		notifyListeners();
	}

	public void markCanceled() {
		synchronized (lock) {
			if (complete) {
				return;
			}
			complete = true;
			canceled = true;
		}
		notifyListeners();
	}

	// Listeners run on the main thread, as with the library's default executor.
	public CompletableTask addOnCompleteListener(CompleteListener listener) {
		TaskCompletionListener entry = new TaskCompletionListener(new DispatchExecutor(), listener);
		boolean done;
		synchronized (lock) {
			done = complete;
			if (!done) {
				listeners.add(entry);
			}
		}
		if (done) {
			entry.dispatch(this);
		}
		return this;
	}

	public CompletableTask addCompletionListener(CompleteListener listener) {
		return addOnCompleteListener(listener);
	}

	public CompletableTask enqueue(CompleteListener listener) {
		return addOnCompleteListener(listener);
	}

	private void notifyListeners() {
		ArrayList<TaskCompletionListener> pending;
		synchronized (lock) {
			pending = new ArrayList<>(listeners);
			listeners.clear();
		}
		for (TaskCompletionListener entry : pending) {
			entry.dispatch(this);
		}
	}
}
