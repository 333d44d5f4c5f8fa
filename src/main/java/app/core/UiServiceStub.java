package app.core;

import android.content.IntentFilter;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import core.LicenseRefreshListener;

import lib3c.lib3c_root;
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
				// The action reaches lib3c_ui_receiver, whose callback refreshes the app's screens
				if (!lib3c_ui_receiver.receivers.containsKey(str))
					SystemCompat.registerExportedReceiver(lib3c_root.getAppContext(), new lib3c_ui_receiver(), new IntentFilter(str));
				lib3c_ui_receiver.receivers.put(str, new LicenseRefreshListener(lib3c_root.getAppContext(), 3));
			} else {
				lib3c_ui_receiver.receivers.remove(str);
			}
			parcel2.writeNoException();
			return true;
		}
	}
}
