// Stand-in for Google datatransport / firebase-encoders (LogMetricsRequest; library code, not this app's): a metrics upload.
package app.core;

public final class LogMetricsRequest {
	public final LogMetricsState window;
	public final java.util.List droppedEventsBatches;
	public final GlobalMetrics globalMetrics;
	public final String namespace;

	public LogMetricsRequest(LogMetricsState window, java.util.List droppedEventsBatches, GlobalMetrics globalMetrics, String namespace) {
		this.window = window;
		this.droppedEventsBatches = droppedEventsBatches;
		this.globalMetrics = globalMetrics;
		this.namespace = namespace;
	}
}
