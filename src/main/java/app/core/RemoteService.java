/*
 * Binder interface that exposes a protocol version and a callback handle; both calls may throw
 * RemoteException.
 */
package app.core;

import android.os.IInterface;
import android.os.RemoteException;

public interface RemoteService extends IInterface {
    int getProtocolVersion() throws RemoteException;

    ServiceBinder getCallbackHandle() throws RemoteException;
}
