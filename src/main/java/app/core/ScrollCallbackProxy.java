/*
 * Client-side Binder proxy that turns each engagement-signal callback into a one-way transaction
 * on the binder field, which must be set before any call. Each Parcel holds the DESCRIPTOR token
 * and one int argument, with booleans as 1 or 0. It then holds a presence flag: 1 followed by the
 * Bundle, or a lone 0 for null. Transaction codes 2, 3 and 4 must match what the receiving side
 * dispatches on.
 */
package app.core;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class ScrollCallbackProxy implements IEngagementSignalsCallback {
  public IBinder binder;

  @Override
  public final IBinder asBinder() {
    return binder;
  }

  @Override
  public final void onGreatestScrollPercentageIncreased(
      int scrollPercentage, Bundle extraSignals) throws RemoteException {
    Parcel _data = Parcel.obtain();
    try {
      _data.writeInterfaceToken(DESCRIPTOR);
      _data.writeInt(scrollPercentage);
      if (extraSignals != null) {
        _data.writeInt(1);
        extraSignals.writeToParcel(_data, 0);
      } else {
        _data.writeInt(0);
      }
      // FLAG_ONEWAY makes this a one-way call, so there is no reply Parcel and the caller does not
      // block.
      binder.transact(3, _data, null, IBinder.FLAG_ONEWAY);
    } finally {
      // The Parcel comes from a shared pool, so it is recycled even when transact throws.
      _data.recycle();
    }
  }

  @Override
  public final void onSessionEnded(boolean isVertical, Bundle extraSignals) throws RemoteException {
    Parcel _data = Parcel.obtain();
    try {
      _data.writeInterfaceToken(DESCRIPTOR);
      _data.writeInt(isVertical ? 1 : 0);
      if (extraSignals != null) {
        _data.writeInt(1);
        extraSignals.writeToParcel(_data, 0);
      } else {
        _data.writeInt(0);
      }
      binder.transact(4, _data, null, IBinder.FLAG_ONEWAY);
    } finally {
      _data.recycle();
    }
  }

  @Override
  public final void onVerticalScrollEvent(boolean isDirectionDown, Bundle extraSignals)
      throws RemoteException {
    Parcel _data = Parcel.obtain();
    try {
      _data.writeInterfaceToken(DESCRIPTOR);
      _data.writeInt(isDirectionDown ? 1 : 0);
      if (extraSignals != null) {
        _data.writeInt(1);
        extraSignals.writeToParcel(_data, 0);
      } else {
        _data.writeInt(0);
      }
      binder.transact(2, _data, null, IBinder.FLAG_ONEWAY);
    } finally {
      _data.recycle();
    }
  }
}
