package app.core;

import com.google.android.gms.ads.internal.client.zzcd;
import com.google.android.gms.ads.internal.client.zzfv;
import com.google.android.gms.ads.internal.util.client.zzf;
import com.google.android.gms.ads.preload.PreloadCallback;
import com.google.android.gms.ads.preload.PreloadConfiguration;

public final class PreloadCallbackAdapter extends zzcd {

    public final PreloadCallback callback;

    public PreloadCallbackAdapter(PreloadCallback callback) {
        this.callback = callback;
    }

    /**
     * Only calls back when the ad value yields a configuration.
     */
    @Override
    public final void zze(zzfv adValue) {
        PreloadConfiguration configuration = zzf.zzh(adValue);
        if (configuration != null) {
            this.callback.onAdsAvailable(configuration);
        }

    }

    /**
     * Same null check as above, for the exhausted event.
     */
    @Override
    public final void zzf(zzfv adValue) {
        PreloadConfiguration configuration = zzf.zzh(adValue);
        if (configuration != null) {
            this.callback.onAdsExhausted(configuration);
        }

    }

}
