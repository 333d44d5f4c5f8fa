// Stand-in for an obfuscated Google Mobile Ads internal (library code, not this app's): the ads client logger.
package com.google.android.gms.ads.internal.util.client;

import android.util.Log;

public final class zzo {
	private zzo() {
	}

	public static void zze(String message) {
		Log.d("Ads", message);
	}

	public static void zzh(String message, Throwable error) {
		Log.w("Ads", message, error);
	}
}
