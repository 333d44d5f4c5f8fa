/*
 * A Binder stub that answers the interface descriptor query and handles transaction 1, which
 * registers or unregisters an intent action name for lib3c_ui_receiver. On register, it creates an
 * exported receiver only the first time an action appears in lib3c_ui_receiver.receivers. It then
 * maps that action to a LicenseRefreshListener.
 */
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

	public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
		// User-range transactions must carry the interface token; enforceInterface throws
		// SecurityException on a mismatch.
		if (code >= 1 && code <= LAST_CALL_TRANSACTION) {
			data.enforceInterface("lib3c.services.ui_interface");
		}
		if (code == INTERFACE_TRANSACTION) {
			reply.writeString("lib3c.services.ui_interface");
			return true;
		} else if (code != 1) {
			return super.onTransact(code, data, reply, flags);
		} else {
			// register or unregister a UI receiver by name
			String action = data.readString();
			// Parcel layout for code 1: the action string, then an int where nonzero means
			// register.
			boolean register = (data.readInt() != 0);
			if (register) {
				// The action reaches lib3c_ui_receiver, whose callback refreshes the app's screens
				if (!lib3c_ui_receiver.receivers.containsKey(action))
					SystemCompat.registerExportedReceiver(lib3c_root.getAppContext(), new lib3c_ui_receiver(), new IntentFilter(action));
				// The map entry is replaced on every register call, but the receiver is created
				// only the first time.
				lib3c_ui_receiver.receivers.put(action, new LicenseRefreshListener(lib3c_root.getAppContext(), 3));
			} else {
				lib3c_ui_receiver.receivers.remove(action);
			}
			// The reply holds only the no-exception header.
			reply.writeNoException();
			return true;
		}
	}
}
