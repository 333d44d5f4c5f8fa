package app.core;

/**
 * Waits for a document picked or created through the system: the granted URIs, or null and false
 * when nothing was granted.
 */
public interface UriGrantCallback {
	/**
	 * Check granted before reading uris; a refusal passes null.
	 */
	void onResult(Object[] uris, boolean granted);
}
