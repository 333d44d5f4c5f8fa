package app.core;

import android.content.Context;
import android.os.RemoteException;

import com.google.android.gms.ads.internal.client.zzad;
import com.google.android.gms.ads.internal.client.zzaz;
import com.google.android.gms.ads.internal.client.zzbd;
import com.google.android.gms.ads.internal.client.zzcr;
import com.google.android.gms.ads.internal.client.zzdw;
import com.google.android.gms.ads.internal.client.zzdx;
import com.google.android.gms.ads.internal.util.client.zzr;
import com.google.android.gms.ads.internal.util.client.zzs;
import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.internal.ads.zzbdc;
import com.google.android.gms.internal.ads.zzbpo;
import com.google.android.gms.internal.ads.zzbul;

/**
 * Creates the out-of-context tester, either through a remote creator or by loading the dynamite
 * implementation locally.
 */
public final class AdsOutOfContextBroker extends AdTask {
   public final Context context;
   public final zzbpo creationParams;

   public AdsOutOfContextBroker(Context context, zzbpo creationParams) {
      this.context = context;
      this.creationParams = creationParams;
   }

   @Override
   public final Object initialize() {
      // Runs the Ads SDK setup under the "out_of_context_tester" name; this step returns null.
      zzaz.zzv(this.context, "out_of_context_tester");
      return null;
   }

   @Override
   public final Object createWithCreator(zzcr creator) throws RemoteException {
      ObjectWrapper wrapper = new ObjectWrapper<>(this.context);
      zzbdc.zza(this.context);
      // Only when the zzjF flag is true; otherwise null. The number is passed to the creator
      // unchanged.
      return (Boolean) zzbd.zzc().zzb(zzbdc.zzjF) ? creator.zzi(wrapper, this.creationParams, 252130000) : null;
   }

   @Override
   public final Object createLocal() {
      ObjectWrapper wrapper = new ObjectWrapper<>(this.context);
      zzbdc.zza(this.context);
      // The local path uses the same flag check as the remote path.
      if ((Boolean) zzbd.zzc().zzb(zzbdc.zzjF)) {
         try {
            zzdw tester = ((zzdx)zzs.zzb(this.context, "com.google.android.gms.ads.DynamiteOutOfContextTesterCreatorImpl", new zzad())).zze(wrapper, this.creationParams, 252130000);
            return tester;
         } catch (zzr | RemoteException | NullPointerException e) {
            zzbul.zza(this.context).zzh(e, "ClientApiBroker.getOutOfContextTester");
         }
      }

      return null;
   }
}
