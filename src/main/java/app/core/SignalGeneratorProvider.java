package app.core;

import android.content.Context;
import android.os.IBinder;
import android.os.RemoteException;

import com.google.android.gms.ads.internal.client.zzcr;
import com.google.android.gms.ads.internal.util.client.zzr;
import com.google.android.gms.ads.internal.util.client.zzs;
import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.internal.ads.zzbpo;
import com.google.android.gms.internal.ads.zzbyy;
import com.google.android.gms.internal.ads.zzbza;
import com.google.android.gms.internal.ads.zzbzb;

public final class SignalGeneratorProvider extends AdTask {
    public final Context signalGeneratorContext;
    public final zzbpo signalGeneratorInfo;

    public SignalGeneratorProvider(Context context, zzbpo signalGeneratorInfo) {
        this.signalGeneratorContext = context;
        this.signalGeneratorInfo = signalGeneratorInfo;
    }

    @Override
    public final Object createFromRemote(zzcr client) throws RemoteException {
        Context context = this.signalGeneratorContext;
        return client.zzq(new ObjectWrapper(context), this.signalGeneratorInfo, 252130000);
    }

    @Override
    public final Object createSignalGenerator() {
        // Loads the creator from a dynamite module and asks it for a generator.
        Context context = this.signalGeneratorContext;
        ObjectWrapper objectWrapper = new ObjectWrapper(context);
        zzbyy generator = null;
        try {
            generator = ((zzbzb) zzs.zzb(context, "com.google.android.gms.ads.DynamiteSignalGeneratorCreatorImpl",
                    binder -> zzbza.zzb((IBinder) binder))).zze(objectWrapper, this.signalGeneratorInfo, 252130000);
        } catch (zzr | RemoteException | NullPointerException ignored) {
        }
        // Returns null when creation failed, the same value as the empty result.
        return generator;
    }

    @Override
    public final Object getEmptyResult() {
        return null;
    }
}
