// Stand-in for an obfuscated Google Mobile Ads internal (library code, not this app's): the ads flags used here; retrying the SDK core web view is off.
package com.google.android.gms.internal.ads;

public final class zzbdc {
	public static final zzbct zzjV = new zzbct(Boolean.FALSE);
	public static final zzbct zzjW = new zzbct(0);

	private zzbdc() {
	}
}
