// Stand-in for GMS's connection callbacks (library code, not this app's).
package app.core;

import android.os.Bundle;

public interface ConnectionListener {
	void onConnected(Bundle bundle);

	void onConnectionSuspended(int cause);
}
