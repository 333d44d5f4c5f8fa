// Stand-in for the Task API's cancel notification runnable (library code, not this app's).
package app.core;

import com.google.android.gms.tasks.OnCanceledListener;

public final class CallbackRunnable implements Runnable {
	public final TaskCompletionListener listener;
	public final int kind;

	public CallbackRunnable(TaskCompletionListener listener, int kind) {
		this.listener = listener;
		this.kind = kind;
	}

	@Override
	public void run() {
		((OnCanceledListener) listener.target).onCanceled();
	}
}
