// Stand-in for an obfuscated Google Mobile Ads internal (library code, not this app's): an ads result sink.
package com.google.android.gms.internal.ads;

public class zzcai {
	public zzaqk last;

	public void zzd(zzaqk result) {
		last = result;
	}
}
