// Stand-in for Google datatransport / firebase-encoders (LogMetricsRequestBuilder; library code, not this app's): the builder of a metrics upload (ClientMetrics.Builder).
package app.core;

public final class LogMetricsRequestBuilder {
	public Object logMetricsState;
	public Object droppedEventsBatches = new java.util.ArrayList();
	public Object globalMetrics;
	public Object namespace;
	// the same parts under the names the uploader sets them by
	public Object timeWindow;
	public Object logSourceMetrics;
	public Object appNamespace;
}
