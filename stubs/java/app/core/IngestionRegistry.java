// Stand-in for Play Core's registered ingestion parameters (library code, not this app's).
package app.core;

import java.util.concurrent.atomic.AtomicReference;

public final class IngestionRegistry {
	public static final AtomicReference current = new AtomicReference();

	private IngestionRegistry() {
	}
}
