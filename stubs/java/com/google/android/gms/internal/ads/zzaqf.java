// Stand-in for an obfuscated Google Mobile Ads internal (library code, not this app's): an ads result callback.
package com.google.android.gms.internal.ads;

public interface zzaqf {
	void zza(zzaqk result);
}
