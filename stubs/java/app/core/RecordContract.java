// Stand-in for Play Core's split-install service interface (library code, not this app's).
package app.core;

import android.os.Bundle;
import android.os.RemoteException;

import java.util.ArrayList;

public interface RecordContract {
	void requestSplitInstall(String packageName, ArrayList moduleNames, Bundle extras, SplitInstallListener listener) throws RemoteException;
}
