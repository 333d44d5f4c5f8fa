/*
 * Minimal IInterface that only wraps an IBinder and hands the same binder back from asBinder.
 */
package app.core;

import android.os.IBinder;
import android.os.IInterface;

public final class BinderProxy2 implements ProtocolConstants, IInterface {
    public final IBinder binder;

    public BinderProxy2(IBinder iBinder) {
        this.binder = iBinder;
    }

    @Override // android.os.IInterface
    public final IBinder asBinder() {
        return this.binder;
    }
}
