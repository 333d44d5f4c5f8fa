// Stand-in for GMS's supervised service connection (library code, not this app's).
package app.core;

import android.content.ComponentName;
import android.os.IBinder;

public interface ServiceListener {
	void onServiceConnected(ComponentName name, IBinder binder);
}
