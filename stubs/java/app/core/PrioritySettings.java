// Stand-in for Google datatransport / firebase-encoders (PrioritySettings; library code, not this app's): per-priority scheduling delays and flags.
package app.core;

public final class PrioritySettings {
	public final long delta;
	public final long maxAllowedDelay;
	public final java.util.Set flags;

	public PrioritySettings(long delta, long maxAllowedDelay, java.util.Set flags) {
		this.delta = delta;
		this.maxAllowedDelay = maxAllowedDelay;
		this.flags = flags;
	}
}
