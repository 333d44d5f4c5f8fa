// Stand-in for Google datatransport / firebase-encoders (GlobalMetrics; library code, not this app's): global metrics of a metrics upload.
package app.core;

public final class GlobalMetrics {
	public final StorageMetrics storageMetrics;

	public GlobalMetrics(StorageMetrics storageMetrics) {
		this.storageMetrics = storageMetrics;
	}
}
