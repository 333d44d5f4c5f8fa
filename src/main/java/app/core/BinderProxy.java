/*
 * Base for client-side binder proxies. It keeps the remote IBinder and its interface descriptor,
 * starts each request parcel with that descriptor's interface token, and sends parcels one-way.
 */
package app.core;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class BinderProxy implements IInterface {
    public final IBinder binder;
    public final String descriptor;

    public BinderProxy(IBinder impl, String interfaceDescriptor) {
        this.binder = impl;
        this.descriptor = interfaceDescriptor;
    }

    @Override
    public final IBinder asBinder() {
        return this.binder;
    }

    public final Parcel newParcel() {
        Parcel parcel = Parcel.obtain();
        // The receiving stub checks this token against its own descriptor before it reads the rest
        // of the parcel.
        parcel.writeInterfaceToken(this.descriptor);
        return parcel;
    }

    public final void transactAndRecycle(int code, Parcel data) throws RemoteException {
        try {
            // One-way: no reply parcel and no wait for the remote side.
            this.binder.transact(code, data, null, IBinder.FLAG_ONEWAY);
        } finally {
            // The parcel goes back to the pool even when transact throws, so callers must not
            // touch data after this call.
            data.recycle();
        }
    }
}
