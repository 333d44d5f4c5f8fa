// Stand-in for an obfuscated Google Mobile Ads internal (library code, not this app's): the ads screen state tracker.
package com.google.android.gms.ads.internal.util;

public class zzs {
	public boolean screenOn;

	public static void zzf(zzs tracker, boolean on) {
		tracker.screenOn = on;
	}
}
