// Stand-in for an obfuscated Google Mobile Ads internal (library code, not this app's): the ads timing reporter.
package com.google.android.gms.ads.internal;

public class zzk {
	public int lastEvent;
	public long lastElapsedMillis;
	public static zzk zza(zzk reporter) {
		return reporter;
	}

	public void zze(int event, long elapsedMillis, String detail) {
		zzd(event, elapsedMillis);
	}

	public void zzd(int event, long elapsedMillis) {
		lastEvent = event;
		lastElapsedMillis = elapsedMillis;
	}
}
