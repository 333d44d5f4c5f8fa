// Stand-in for Play Core's split-install service callback binder (library code, not this app's).
package app.core;

import android.os.IBinder;

public interface SplitInstallListener extends IBinder {
}
