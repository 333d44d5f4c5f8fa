// Stand-in for Play Core's split-install listener host (library code, not this app's): receives session states on
// its handler's thread. No split install runs in this app, so it only keeps the latest state.
package app.core;

import android.os.Handler;
import android.os.Looper;

public class Host {
	public final Handler handler = new Handler(Looper.getMainLooper());
	public final PlayLogger logger = new PlayLogger("SplitInstallListenerRegistry");
	public SplitInstallSessionState lastState;

	public synchronized void dispatch(SplitInstallSessionState state) {
		lastState = state;
	}
}
