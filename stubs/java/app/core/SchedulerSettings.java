// Stand-in for Google datatransport / firebase-encoders (SchedulerSettings; library code, not this app's): the scheduler's clock and per-priority settings.
package app.core;

public final class SchedulerSettings {
	public final TimeSource clock;
	public final java.util.Map values;

	public SchedulerSettings(TimeSource clock, java.util.Map values) {
		this.clock = clock;
		this.values = values;
	}
}
