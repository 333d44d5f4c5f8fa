// Stand-in for Google datatransport / firebase-encoders (DefaultEventScheduler; library code, not this app's): the default event scheduler.
package app.core;

public final class DefaultEventScheduler implements EventSchedulerBase {
	public final java.util.concurrent.Executor executor;

	public DefaultEventScheduler(java.util.concurrent.Executor executor) {
		this.executor = executor;
	}
}
