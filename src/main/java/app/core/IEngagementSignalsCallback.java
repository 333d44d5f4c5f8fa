/*
 * Binder interface for receiving engagement signals from a custom tab session. It reports scroll
 * direction changes, a new greatest scroll percentage, and the end of the session, each with an
 * extras bundle.
 */
package app.core;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

public interface IEngagementSignalsCallback extends IInterface {
  /**
   * Dollar signs are replaced by dots, giving the dotted interface name that both sides of the
   * binder must share.
   */
  public static final String DESCRIPTOR = "android$support$customtabs$IEngagementSignalsCallback".replace('$', '.');

  void onVerticalScrollEvent(boolean isDirectionUp, Bundle extras) throws RemoteException;

  void onGreatestScrollPercentageIncreased(int scrollPercentage, Bundle extras) throws RemoteException;

  void onSessionEnded(boolean isDirectionRight, Bundle extras) throws RemoteException;
}
