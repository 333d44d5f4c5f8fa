package app.core;

import android.content.Context;
import android.os.RemoteException;

import com.google.android.gms.ads.internal.client.zzaz;
import com.google.android.gms.ads.internal.client.zzcr;
import com.google.android.gms.ads.internal.client.zzfs;
import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.internal.ads.zzbpo;
import com.google.android.gms.internal.ads.zzbxf;

/**
 * Creates a rewarded ad three ways: locally, through a remote client, or as a stub when neither is
 * available.
 */
public final class RewardedAdCreator extends AdTask {
    public final Context context;
    public final String adUnitId;
    public final zzbpo loader;

    public RewardedAdCreator(Context context, String adUnitId, zzbpo loader) {
        this.context = context;
        this.adUnitId = adUnitId;
        this.loader = loader;
    }

    @Override
    public final Object createLocalAd() {
        String adUnitId = this.adUnitId;
        zzbpo loader = this.loader;
        return zzbxf.zza(this.context, adUnitId, loader);
    }

    @Override
    public final Object createRemoteAd(zzcr client) throws RemoteException {
        // The 252130000 constant is passed through to the client unchanged.
        return client.zzp(new ObjectWrapper<>(this.context), this.adUnitId, this.loader, 252130000);
    }

    @Override
    public final Object createStubAd() {
        // The "rewarded" tag is passed with the context before the stub is returned.
        zzaz.zzv(this.context, "rewarded");
        return new zzfs();
    }
}
