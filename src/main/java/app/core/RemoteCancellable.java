/*
 * Binder interface with a single cancel call that may fail with RemoteException.
 */
package app.core;

import android.os.IInterface;
import android.os.RemoteException;

public interface RemoteCancellable extends IInterface {
    void cancel() throws RemoteException;
}
