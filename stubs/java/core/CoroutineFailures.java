// Stand-in for kotlinx.coroutines (CoroutineFailures; library code, not this app's): CoroutineExceptionHandlerImpl.
package core;

public abstract class CoroutineFailures {
	/**
	 * Hands the failure to the thread's uncaught exception handler.
	 */
	public static void reportFailure(app.core.ContextElementChain context, Throwable exception) {
		// Ignores the context and skips service-loaded handlers, unlike kotlinx.coroutines, which
		// calls those first.
		Thread thread = Thread.currentThread();
		Thread.UncaughtExceptionHandler handler = thread.getUncaughtExceptionHandler();
		if (handler != null) {
			handler.uncaughtException(thread, exception);
		}
	}
}
