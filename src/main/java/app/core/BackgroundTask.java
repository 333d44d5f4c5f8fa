/*
 * Schedules task objects onto shared thread pools and posts progress back to the main looper. Each
 * task builds a PriorityCallable that holds its priority and arguments, plus a TaskFuture that
 * wraps the callable. executeOnExecutor checks and advances status, runs onPreExecute on the
 * calling thread, stores the arguments and only then hands the future to an executor. Two bounded
 * pools are shared by every task, and the SerialQueueExecutor takes the future when a pool rejects
 * it.
 */
package app.core;

import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class BackgroundTask
{

	public static final ThreadPoolExecutor sThreadPool;
	public static final ThreadPoolExecutor sSerialPool;
	public static final SerialQueueExecutor sSerialExecutor;
	public static final AsyncJobHandler sHandler;
	public static final LinkedBlockingQueue sPoolQueue;
	public static final LinkedBlockingQueue sSerialQueue;
	public final PriorityCallable worker;
	public final TaskFuture future;
	public final AtomicBoolean cancelled;
	/**
	 * Starts at 1 and becomes 2 once the task is handed to an executor; volatile so threads other
	 * than the caller read the latest value.
	 */
	public volatile int status;

	static {
		// Up to 10 futures wait here; when 5 core threads are busy and the queue is full the pool
		// grows toward 128 threads, and past that it throws RejectedExecutionException.
		sPoolQueue = new LinkedBlockingQueue(10);
		sThreadPool = new ThreadPoolExecutor(5, 128, 1L, TimeUnit.SECONDS, sPoolQueue,
			new TaskThreadFactory(0));
		// A second pool with the same limits and its own queue, used by executeParallel.
		sSerialQueue = new LinkedBlockingQueue(10);
		sSerialPool = new ThreadPoolExecutor(5, 128, 1L, TimeUnit.SECONDS, sSerialQueue,
			new TaskThreadFactory(1));
		sSerialExecutor = new SerialQueueExecutor();
		// Built on the main looper, so the progress messages it receives are handled on the UI
		// thread.
		sHandler = new AsyncJobHandler(Looper.getMainLooper());
	}

	public BackgroundTask() {
		// Default priority is 10.
		this(10);
	}

	public BackgroundTask(int priority) {
		status = 1;
		cancelled = new AtomicBoolean();
		worker = new PriorityCallable(this, priority);
		future = new TaskFuture(this, worker);
	}

	public abstract Object doInBackground(Object... args);

	public abstract void onPostExecute(Object result);

	public void onPreExecute() {}

	public void onProgressUpdate(Object... values) {}

	public void onCancelled() {}


	public final void executeOnExecutor(Executor exec, Object... params) {
		if (status != 1) {
			// The mapped state picks the error: 1 reports a running task, 2 a task that has
			// already run.
			int state = StringHelpers.decrementNonZero(status);
			if (state != 1) {
				if (state == 2) {
					throw new IllegalStateException("Cannot execute task: the task has already been executed (a task can be executed only once)");
				}
			} else {
				throw new IllegalStateException("Cannot execute task: the task is already running.");
			}
		}
		// Status changes before onPreExecute and submission, so a second call on the same task
		// throws instead of scheduling it twice.
		status = 2;
		onPreExecute();
		// Arguments go on the callable before the future is submitted, so the pool thread sees
		// them.
		worker.args = params;
		exec.execute(future);
	}

	public final void execute(Object... params) {
		boolean queueFull = sPoolQueue.size() >= 20;
		if (!queueFull) {
			try {
				// After a rejection status is already 2, so calling executeOnExecutor again would
				// throw; the fallback therefore submits the future directly.
				executeOnExecutor(sThreadPool, params);
			} catch (RejectedExecutionException e) {
				// onPreExecute already ran: only the future goes on to the serial executor
				sSerialExecutor.execute(future);
			}
		}
		if (queueFull) {
			executeOnExecutor(sSerialExecutor, params);
		}
	}

	public final void executeParallel(Object... params) {
		boolean queueFull = sSerialQueue.size() >= 20;
		if (!queueFull) {
			try {
				executeOnExecutor(sSerialPool, params);
			} catch (RejectedExecutionException e) {
				// onPreExecute already ran: only the future goes on to the serial executor
				sSerialExecutor.execute(future);
			}
		}
		if (queueFull) {
			executeOnExecutor(sSerialExecutor, params);
		}
	}

	public final void publishProgress(Object... values) {
		if (!future.isCancelled()) {
			final TaskArgs args = new TaskArgs(this, values);
			// Sends message 2 carrying the task and values; nothing is sent once the future is
			// cancelled.
			sHandler.obtainMessage(2, args).sendToTarget();
		}
	}
}
