// Stand-in for Google datatransport / firebase-encoders (Executor_Config; library code, not this app's): the event store handed to scheduler and uploader.
package app.core;

public final class Executor_Config {
	public final Object scheduler;

	public Executor_Config(Object scheduler) {
		this.scheduler = scheduler;
	}
}
