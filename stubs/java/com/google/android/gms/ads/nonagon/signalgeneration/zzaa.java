// Stand-in for an obfuscated Google Mobile Ads internal (library code, not this app's): the signal generation event logger.
package com.google.android.gms.ads.nonagon.signalgeneration;

import android.util.Log;
import android.util.Pair;

public final class zzaa {
	private zzaa() {
	}

	public static void zzd(Object reporter, Object extra, String event, Pair... params) {
		Log.d("Ads", event);
	}
}
