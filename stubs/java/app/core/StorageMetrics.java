// Stand-in for Google datatransport / firebase-encoders (StorageMetrics; library code, not this app's): the store's size and limit.
package app.core;

public final class StorageMetrics {
	public final long currentCacheSizeBytes;
	public final long maxCacheSizeBytes;

	public StorageMetrics(long currentCacheSizeBytes, long maxCacheSizeBytes) {
		this.currentCacheSizeBytes = currentCacheSizeBytes;
		this.maxCacheSizeBytes = maxCacheSizeBytes;
	}
}
