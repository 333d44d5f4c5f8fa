package app.core;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.ResponseInfo;
import com.google.android.gms.ads.internal.client.zzcg;
import com.google.android.gms.ads.internal.client.zze;
import com.google.android.gms.ads.internal.client.zzea;
import com.google.android.gms.ads.preload.PreloadCallbackV2;

/** zzcg that delegates to a {@link PreloadCallbackV2}. */
public final class PreloadCallbackAdapter2 extends zzcg {
  /**
   * Every event is forwarded to this callback unchanged, apart from converting the error or
   * response type.
   */
  public final PreloadCallbackV2 callback;

  public PreloadCallbackAdapter2(PreloadCallbackV2 callback) {
    this.callback = callback;
  }

  @Override
  public final void zze(String adUnitId, zze adError) {
    // The internal error is converted to the public LoadAdError before it is handed on.
    LoadAdError error = adError.zzb();
    callback.onAdFailedToPreload(adUnitId, error);
  }

  @Override
  public final void zzf(String adUnitId, zzea adManagerResponseInfo) {
    ResponseInfo info = ResponseInfo.zza(adManagerResponseInfo);
    callback.onAdPreloaded(adUnitId, info);
  }

  @Override
  public final void zzg(String adUnitId) {
    // Called when no preloaded ads remain for the unit.
    callback.onAdsExhausted(adUnitId);
  }
}
