// Stand-in for Play Core's split-install progress callback (library code, not this app's).
package app.core;

public interface SplitInstallCallback {
	void notifyProgress(int sizeDiff);

	void notifyInstalled();

	void retryVerification();
}
