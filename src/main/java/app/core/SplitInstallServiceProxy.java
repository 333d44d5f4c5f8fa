/*
 * Binder proxy that forwards a split install request to the Play split install service. The
 * interface token, package name, module list, extras and listener binder are written in that fixed
 * order. They are sent as transaction 2 without waiting for a reply.
 */
package app.core;

import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.ArrayList;

public final class SplitInstallServiceProxy implements RecordContract, IInterface {
    public final IBinder remote;

    public SplitInstallServiceProxy(IBinder binder) {
        this.remote = binder;
    }

    @Override
    public final void requestSplitInstall(String packageName, ArrayList moduleNames, Bundle extras, SplitInstallListener listener) throws RemoteException {
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken("com.google.android.play.core.splitinstall.protocol.ISplitInstallService");
        data.writeString(packageName);
        // writeTypedList requires every element of the raw list to be Parcelable.
        data.writeTypedList(moduleNames);
        int initMarker = ProtocolConstants.initMarker;
        // A 1 marks the extras as present; extras must be non-null, since writeToParcel is called
        // on it.
        data.writeInt(1);
        extras.writeToParcel(data, 0);
        data.writeStrongBinder(listener);
        try {
            // FLAG_ONEWAY, so no reply parcel is passed and the call returns without
            // waiting. Results arrive through listener.
            this.remote.transact(2, data, null, IBinder.FLAG_ONEWAY);
        } finally {
            data.recycle();
        }
    }

    @Override
    public final IBinder asBinder() {
        return remote;
    }
}
