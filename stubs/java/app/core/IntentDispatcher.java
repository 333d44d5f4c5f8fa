// Stand-in for Play Core's state-update broadcast handler (library code, not this app's).
package app.core;

import android.content.Intent;

public interface IntentDispatcher {
	void handleIntent(Intent intent);
}
