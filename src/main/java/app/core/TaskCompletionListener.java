/*
 * Routes a finished Outcome to one kind of callback picked by mode: 0 and 1 pass it to a
 * continuation with its result task, 2 to a cancel callback, 3 to a completion listener, 4 to a
 * failure listener and 5 to a success listener. dispatch checks the outcome's state as each mode
 * needs and hands a ListenerRunnable to the executor; only mode 2 runs its callback directly on
 * the calling thread. In the continuation modes lock holds the continuation and target the
 * CompletableTask, which the three On callbacks complete, fail or cancel.
 */
package app.core;

import com.google.android.gms.tasks.OnCanceledListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

import java.util.concurrent.Executor;

public final class TaskCompletionListener implements OnSuccessListener, OnFailureListener, OnCanceledListener {
	/**
	 * Fixed by the constructor; any value outside 0 to 4 is handled like the success mode.
	 */
	public final int mode;
	// monitor for the listener modes; holds the continuation in modes 0 and 1
	public final Object lock;
	public final Executor executor;
	public final Object target;

	public TaskCompletionListener(DirectExecutor directExecutor, OnCanceledListener completionCallback)
	{
		mode = 2;
		lock = new Object();
		executor = directExecutor;
		target = completionCallback;
	}

	private final void notifyCanceled(Outcome outcome)
	{
		// Acts only on canceled outcomes and runs the callback synchronously instead of through
		// the executor.
		if (((CompletableTask) outcome).canceled)
		{
			boolean bool;
			synchronized (lock)
			{
				if ((OnCanceledListener) target == null) {
					bool = true;
				} else {
					bool = false;
				}
			}
			if (bool) {
				return;
			}
			CallbackRunnable task = new CallbackRunnable(this, 5);
			task.run();
		}
	}

	private final void notifyComplete(Outcome outcome)
	{
		boolean noListener;
		synchronized (lock)
		{
			if ((CompleteListener) target == null) {
				noListener = true;
			} else {
				noListener = false;
			}
		}
		if (noListener) {
			return;
		}
		executor.execute(new ListenerRunnable(13, this, outcome));
	}

	private final void notifyFailure(Outcome outcome)
	{
		// Only failures that were not cancellations reach the failure listener.
		if (!outcome.isSuccessful() && !((CompletableTask) outcome).canceled)
		{
			boolean noListener;
			synchronized (lock)
			{
				if ((OnFailureListener) target == null) {
					noListener = true;
				} else {
					noListener = false;
				}
			}
			if (noListener) {
				return;
			}
			executor.execute(new ListenerRunnable(14, this, outcome));
		}
	}

	public final void dispatch(Outcome outcome) {
		boolean noListener;
		switch (this.mode) {
			case 0: {
				ListenerRunnable runnable = new ListenerRunnable(10, this, outcome);
				executor.execute(runnable);
				return;
			}
			case 1: {
				ListenerRunnable runnable = new ListenerRunnable(11, this, outcome);
				((DispatchExecutor) executor).execute(runnable);
				break;
			}
			case 2:
				notifyCanceled(outcome);
				break;
			case 3:
				notifyComplete(outcome);
				break;
			case 4:
				notifyFailure(outcome);
				break;
			default:
				// Unsuccessful outcomes are dropped in the success mode.
				if (outcome.isSuccessful()) {
					synchronized (lock)
					{
						if ((OnSuccessListener) target == null) {
							noListener = true;
						} else {
							noListener = false;
						}
					}
					if (noListener) {
						return;
					}
					executor.execute(new ListenerRunnable(15, this, outcome));
					return;
				}
				break;
		}
	}

	/**
	 * These callbacks treat target as a CompletableTask, as the continuation constructor sets it,
	 * and forward the outcome to it.
	 */
	@Override
	public void onCanceled() {
		((CompletableTask) target).markCanceled();
	}

	@Override
	public void onFailure(Exception exception) {
		((CompletableTask) target).fail(exception);
	}

	@Override
	public void onSuccess(Object result) {
		((CompletableTask) target).complete(result);
	}

	public TaskCompletionListener(Executor executor, Continuation2 continuation, CompletableTask task, int kind) {
		mode = kind;
		this.executor = executor;
		// The continuation also serves as the monitor, so no separate lock object is created.
		lock = continuation;
		target = task;
	}

	public TaskCompletionListener(Executor executor, CompleteListener listener)
	{
		mode = 3;
		lock = new Object();
		this.executor = executor;
		target = listener;
	}

	public TaskCompletionListener(Executor executor, OnFailureListener listener)
	{
		mode = 4;
		lock = new Object();
		this.executor = executor;
		target = listener;
	}

	public TaskCompletionListener(Executor executor, OnSuccessListener listener)
	{
		mode = 5;
		lock = new Object();
		this.executor = executor;
		target = listener;
	}
}
