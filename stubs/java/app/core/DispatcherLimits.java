// Stand-in for kotlinx.coroutines (DispatcherLimits; library code, not this app's): TasksKt.
package app.core;

public abstract class DispatcherLimits {
	public static final int CORE_POOL_SIZE = Math.max(2, Runtime.getRuntime().availableProcessors());
	public static final DispatcherOptions BLOCKING_CONTEXT = new DispatcherOptions(1);
}
