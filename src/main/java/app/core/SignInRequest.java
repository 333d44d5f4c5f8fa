/*
 * Binder interface returning an Account; the call may throw RemoteException.
 */
package app.core;

import android.accounts.Account;
import android.os.IInterface;
import android.os.RemoteException;

public interface SignInRequest extends IInterface {
    Account getAccount() throws RemoteException;
}
