// Stand-in for an obfuscated Google Mobile Ads internal (library code, not this app's): the ads future callback.
package com.google.android.gms.internal.ads;

public interface zzgcx {
	void zzb(Object result);

	void zza(Throwable error);
}
