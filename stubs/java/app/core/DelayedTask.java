// Stand-in for kotlinx.coroutines (DelayedTask; library code, not this app's): EventLoopImplBase.DelayedTask.
package app.core;

public abstract class DelayedTask implements EventTask {
	public final long when;
	public final DispatcherOptions options;

	public DelayedTask(long when, DispatcherOptions options) {
		this.when = when;
		this.options = options;
	}
}
