// Stand-in for GMS's connection failure listener (library code, not this app's).
package app.core;

import com.google.android.gms.common.ConnectionResult;

public interface ConnectionFailureListener {
	void onConnectionFailed(ConnectionResult result);
}
