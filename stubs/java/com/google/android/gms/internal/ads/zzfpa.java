// Stand-in for an obfuscated Google Mobile Ads internal (library code, not this app's): an ads timing callback.
package com.google.android.gms.internal.ads;

public interface zzfpa {
	void zzb(int event, long startMillis, String detail);

	void zza(int event, long startMillis);
}
