package app.core;

import android.util.Pair;

import com.google.android.gms.ads.nonagon.signalgeneration.zzu;
import com.google.android.gms.ads.nonagon.signalgeneration.zzv;

import java.util.LinkedHashMap;
import java.util.Map;

public final class BoundedCache extends LinkedHashMap {
    public final zzv owner;


    public BoundedCache(zzv owner){
        this.owner = owner;
    }

    // Entries pushed out of the cache are recorded in the owner before removal
    @Override
    public final boolean removeEldestEntry(Map.Entry eldest) {
        final zzv owner = this.owner;
        synchronized (owner) {
            final int size = size();
            // The limit is read from the owner under its lock, so it may change between calls.
            final int limit = zzv.zza(owner);
            final boolean noRemoval = false;
            if (size <= limit) {
                return noRemoval;
            }
            // The evicted key and its value's zzb are recorded before LinkedHashMap removes the
            // entry.
            zzv.zzc(owner).add(new Pair(eldest.getKey(), ((zzu) eldest.getValue()).zzb));
            boolean remove = noRemoval;
            if (size() > zzv.zza(owner)) {
                remove = true;
            }
            return remove;
        }
    }
}
