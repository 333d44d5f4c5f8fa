package app.core;

/**
 * Follows a download: progress steps, then the downloaded file and whether it succeeded.
 */
public interface ProgressListener {
	void onProgress(int progress, int max);

	/**
	 * Comes after the last onProgress, whether or not the download worked.
	 */
	void onDownloadFinished(String file, boolean success);
}
