// Stand-in for Google datatransport / firebase-encoders (LogMetricsState; library code, not this app's): the time window of a metrics upload.
package app.core;

public final class LogMetricsState {
	public final long startMs;
	public final long endMs;

	public LogMetricsState(long startMs, long endMs) {
		this.startMs = startMs;
		this.endMs = endMs;
	}
}
