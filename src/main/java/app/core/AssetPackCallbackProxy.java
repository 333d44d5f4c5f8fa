/*
 * Client proxy for the asset pack extraction callback binder interface; sendBundle writes a Bundle
 * into a fresh parcel and sends it as transaction code 3.
 */
package app.core;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class AssetPackCallbackProxy extends BinderProxy {
   public AssetPackCallbackProxy(IBinder binder) {
      super(binder, "com.google.android.play.core.assetpacks.protocol.IAssetPackExtractionServiceCallback");
   }

   public final void sendBundle(Bundle bundle) throws RemoteException {
      Parcel parcel = this.newParcel();
      int flags = ParcelHelper.flags;
      parcel.writeInt(1);
      bundle.writeToParcel(parcel, 0);
      this.transactAndRecycle(3, parcel);
   }
}
