package app.core;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import lib3c.services.lib3c_ui_receiver;

public final class UiServiceStub extends Binder implements IInterface {
	public IBinder asBinder() {
		return this;
	}

	public UiServiceStub() {}

	public boolean onTransact(int i, Parcel parcel, Parcel parcel2, int i2) throws RemoteException {
		if (i >= 1 && i <= LAST_CALL_TRANSACTION) {
			parcel.enforceInterface("lib3c.services.ui_interface");
		}
		if (i == INTERFACE_TRANSACTION) {
			parcel2.writeString("lib3c.services.ui_interface");
			return true;
		} else if (i != 1) {
			return super.onTransact(i, parcel, parcel2, i2);
		} else {
			// register or unregister a UI receiver by name
			String str = parcel.readString();
			boolean read = (parcel.readInt() != 0);
			if (read) {
				lib3c_ui_receiver.receivers.put(str, null);
			} else {
				lib3c_ui_receiver.receivers.remove(str);
			}
			parcel2.writeNoException();
			return true;
		}
	}
}
