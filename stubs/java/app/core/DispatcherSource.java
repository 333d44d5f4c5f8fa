// Stand-in for kotlinx.coroutines (DispatcherSource; library code, not this app's): the default scheduler.
package app.core;

public final class DispatcherSource {
	public final DispatcherPool pool = new DispatcherPool();

	/**
	 * Runs tasks on a cached thread pool.
	 */
	public static final class DispatcherPool {
		private final java.util.concurrent.ExecutorService executor = java.util.concurrent.Executors.newCachedThreadPool();

		/**
		 * Ignores options and tailDispatch, unlike the library's scheduler.
		 */
		public void dispatch(Runnable block, DispatcherOptions options, boolean tailDispatch) {
			executor.execute(block);
		}
	}
}
