// Stand-in for an obfuscated Google Mobile Ads internal (library code, not this app's): the ads utility constants.
package com.google.android.gms.ads.internal.util;

public final class zze {
	public static final int zza = 0;

	private zze() {
	}
}
