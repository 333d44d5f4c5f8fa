package app.core;

import android.content.Context;
import android.os.IBinder;
import android.os.RemoteException;
import android.widget.FrameLayout;

import com.google.android.gms.ads.internal.client.zzaz;
import com.google.android.gms.ads.internal.client.zzbd;
import com.google.android.gms.ads.internal.client.zzcr;
import com.google.android.gms.ads.internal.client.zzfp;
import com.google.android.gms.ads.internal.util.client.zzr;
import com.google.android.gms.ads.internal.util.client.zzs;
import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.internal.ads.zzbdc;
import com.google.android.gms.internal.ads.zzbgq;
import com.google.android.gms.internal.ads.zzbgt;
import com.google.android.gms.internal.ads.zzbgu;
import com.google.android.gms.internal.ads.zzbul;

/**
 * Builds a native ad view delegate for the given container and overlay frames, choosing between a
 * dynamically loaded creator and a local path.
 */
public final class NativeAdViewCreator extends ClientApiCall {

    public final FrameLayout containerView;
    public final FrameLayout overlayView;
    public final Context context;
    public final zzaz clientApi;

    public NativeAdViewCreator(zzaz clientApi, FrameLayout containerView, FrameLayout overlayView, Context context) {
        this.containerView = containerView;
        this.overlayView = overlayView;
        this.context = context;
        this.clientApi = clientApi;
    }

    @Override
    public final Object createFallbackView() {
        // Used when no remote creator is available; the call is made before returning the local
        // placeholder.
        zzaz.zzv(context, "native_ad_view_delegate");
        return new zzfp();
    }

    @Override
    public final Object createFromCreator(zzcr creator) throws RemoteException {
        // Both frames are wrapped so they can pass through the binder call as opaque handles.
        return creator.zzj(ObjectWrapper.wrap(containerView), ObjectWrapper.wrap(overlayView));
    }

    @Override
    public final Object createView() {
        Context context = this.context;
        FrameLayout overlayView = this.overlayView;
        FrameLayout containerView = this.containerView;

        zzbdc.zza(context);
        // A flag read after the flags are initialised on the line above decides which creation
        // path runs.
        if (((Boolean) zzbd.zzc().zzb(zzbdc.zzkU)).booleanValue()) {
            try {
                IObjectWrapper contextWrapper = ObjectWrapper.wrap(context);
                IObjectWrapper containerWrapper = ObjectWrapper.wrap(containerView);
                IObjectWrapper overlayWrapper = ObjectWrapper.wrap(overlayView);
                // Loads the creator by class name from a separate module; this can throw if the
                // module is missing.
                zzbgu delegateCreator = (zzbgu) zzs.zzb(context, "com.google.android.gms.ads.ChimeraNativeAdViewDelegateCreatorImpl",
                        binder -> zzbgt.zzb((IBinder) binder));
                // The integer passed here is sent through unchanged with the wrapped views.
                return zzbgq.zzdC(delegateCreator.zze(contextWrapper, containerWrapper, overlayWrapper, 252130000));
            } catch (zzr | RemoteException | NullPointerException e) {
                zzaz.zzu(clientApi, zzbul.zza(context));
                zzaz.zzr(clientApi).zzh(e, "ClientApiBroker.createNativeAdViewDelegate");
                return null;
            }
        } else {
            return zzaz.zzl(clientApi).zza(context, containerView, overlayView);
        }
    }
}
