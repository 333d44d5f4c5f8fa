// Stand-in for an obfuscated Google Mobile Ads internal (library code, not this app's): the ads broadcast receiver callback.
package com.google.android.gms.ads.internal.util;

import android.content.Context;
import android.content.Intent;

public class zzci {
	public Intent lastIntent;

	public static void zza(zzci receiver, Context context, Intent intent) {
		receiver.lastIntent = intent;
	}
}
