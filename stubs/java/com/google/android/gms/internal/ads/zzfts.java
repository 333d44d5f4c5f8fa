// Stand-in for an obfuscated Google Mobile Ads internal (library code, not this app's): an ads overlay callback.
package com.google.android.gms.internal.ads;

public interface zzfts {
	void zza(zzftr value);
}
