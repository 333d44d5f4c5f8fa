// Stand-in for an obfuscated Google Mobile Ads internal (library code, not this app's): the ads flag registry; a flag reads as its default.
package com.google.android.gms.ads.internal.client;

import com.google.android.gms.internal.ads.zzbct;

public final class zzbd {
	private static final zzbd instance = new zzbd();

	public static zzbd zzc() {
		return instance;
	}

	public Object zzb(zzbct flag) {
		return flag.defaultValue;
	}
}
