// Stand-in for an obfuscated Google Mobile Ads internal (library code, not this app's): the ads runtime singleton and its crash reporter.
package com.google.android.gms.ads.internal;

import android.util.Log;

public final class zzv {
	private static final zzv instance = new zzv();

	public static zzv zzp() {
		return instance;
	}

	public void zzw(Throwable error, String where) {
		Log.w("Ads", where, error);
	}
}
