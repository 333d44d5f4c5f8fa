// Stand-in for the Task API's listener call runnables (library code, not this app's): 10/11 continuation, 13 complete, 14 failure, 15 success.
package app.core;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

public final class ListenerRunnable implements Runnable {
	public final int kind;
	public final TaskCompletionListener listener;
	public final Outcome outcome;

	public ListenerRunnable(int kind, TaskCompletionListener listener, Outcome outcome) {
		this.kind = kind;
		this.listener = listener;
		this.outcome = outcome;
	}

	@Override
	public void run() {
		switch (kind) {
			case 10:
			case 11: {
				CompletableTask next = (CompletableTask) listener.target;
				try {
					next.complete(((Continuation2) listener.lock).then(outcome));
				} catch (Exception e) {
					next.fail(e);
				}
				return;
			}
			case 13:
				((CompleteListener) listener.target).onComplete(outcome);
				return;
			case 14:
				((OnFailureListener) listener.target).onFailure(outcome.getException());
				return;
			default:
				((OnSuccessListener) listener.target).onSuccess(outcome.getResult());
		}
	}
}
