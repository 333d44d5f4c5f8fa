/*
 * Client-side binder proxy for the GMS service broker. getService writes the broker's interface
 * token, the callback binder and the request into a parcel and sends transaction 46, waiting for a
 * reply. It then surfaces any remote exception, and both parcels are recycled whatever happens.
 */
package app.core;

import android.os.IBinder;
import android.os.Parcel;

import com.google.android.gms.common.internal.GetServiceRequest;
import com.google.android.gms.common.internal.zzd;

public final class GmsServiceProxy implements RemoteServiceInterface {
    public final IBinder remote;

    public GmsServiceProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public final IBinder asBinder() {
        return remote;
    }

    public final void getService(zzd callback, GetServiceRequest request) {
        try {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken("com.google.android.gms.common.internal.IGmsServiceBroker");
                data.writeStrongBinder(callback.asBinder());
                // Under the AIDL convention, a leading 1 marks the request as present before its
                // parcelled body.
                data.writeInt(1);
                ServiceRequestParceler.writeToParcel(request, data, 0);
                this.remote.transact(46, data, reply, 0);
                // readException rethrows an exception that the remote side wrote into the reply.
                reply.readException();
            } finally {
                reply.recycle();
                data.recycle();
            }
        } catch (Throwable t) {
            // rethrowUnchecked throws by itself, so this throw is never reached. It lets
            // RemoteException escape without a throws clause.
            throw rethrowUnchecked(t);
        }
    }

    // rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // The cast to a type variable is not checked at run time, so the original throwable
        // propagates as it is.
        throw (T) thrown;
    }
}
