// Stand-in for an obfuscated Google Mobile Ads internal (library code, not this app's): an ads signal callback.
package com.google.android.gms.internal.ads;

import com.google.android.gms.ads.nonagon.signalgeneration.zzbk;

public class zzdel {
	public zzbk signal;
	public String error;

	public void zza(zzbk value) {
		signal = value;
	}

	public void zzb(String message) {
		error = message;
	}
}
