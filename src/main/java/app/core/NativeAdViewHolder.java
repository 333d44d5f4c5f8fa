package app.core;

import android.os.IBinder;
import android.os.RemoteException;
import android.view.View;

import com.google.android.gms.ads.internal.client.zzaz;
import com.google.android.gms.ads.internal.client.zzbd;
import com.google.android.gms.ads.internal.client.zzcr;
import com.google.android.gms.ads.internal.client.zzfq;
import com.google.android.gms.ads.internal.util.client.zzr;
import com.google.android.gms.ads.internal.util.client.zzs;
import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.internal.ads.zzbdc;
import com.google.android.gms.internal.ads.zzbgw;
import com.google.android.gms.internal.ads.zzbgz;
import com.google.android.gms.internal.ads.zzbha;
import com.google.android.gms.internal.ads.zzbul;

import java.util.HashMap;

public final class NativeAdViewHolder extends AdTask {

    public final View adView;
    public final HashMap clickableViews;
    public final HashMap impressionViews;
    public final zzaz clientApi;

    public NativeAdViewHolder(zzaz clientApi, View container, HashMap clickableViews, HashMap impressionViews) {
        this.adView = container;
        this.clickableViews = clickableViews;
        this.impressionViews = impressionViews;
        this.clientApi = clientApi;
    }

    @Override
    public final Object initializeDelegate() {
        zzaz.zzv(this.adView.getContext(), "native_ad_view_holder_delegate");
        return new zzfq();
    }

    @Override
    public final Object buildRemoteDelegate(zzcr delegate) throws RemoteException {
        return delegate.zzk(new ObjectWrapper<>(this.adView), new ObjectWrapper<>(this.clickableViews), new ObjectWrapper<>(this.impressionViews));
    }

    @Override
    public final Object createNativeAdViewHolderDelegate() {
        zzbdc.zza(this.adView.getContext());
        // A flag decides between the dynamically loaded holder and the one from the client API.
        if ((Boolean)zzbd.zzc().zzb(zzbdc.zzkU)) {
            try {
                ObjectWrapper wrappedAdView = new ObjectWrapper<>(this.adView);
                ObjectWrapper wrappedClickableViews = new ObjectWrapper<>(this.clickableViews);
                ObjectWrapper wrappedImpressionViews = new ObjectWrapper<>(this.impressionViews);
                return zzbgw.zze(((zzbha)zzs.zzb(this.adView.getContext(), "com.google.android.gms.ads.ChimeraNativeAdViewHolderDelegateCreatorImpl", binder -> zzbgz.zzb((IBinder) binder))).zze(wrappedAdView, wrappedClickableViews, wrappedImpressionViews));
            } catch (zzr | RemoteException | NullPointerException e) {
                zzaz.zzu(this.clientApi, zzbul.zza(this.adView.getContext()));
                zzaz.zzr(this.clientApi).zzh(e, "ClientApiBroker.createNativeAdViewHolderDelegate");
                return null;
            }
        } else {
            return zzaz.zzm(this.clientApi).zza(this.adView, this.clickableViews, this.impressionViews);
        }
    }

}
