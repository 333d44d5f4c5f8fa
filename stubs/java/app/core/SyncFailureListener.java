// Stand-in for Play Core's asset-pack sync failure callback (library code, not this app's).
package app.core;

public interface SyncFailureListener {
	void onFailure(Exception e);
}
