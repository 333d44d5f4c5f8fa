// Stand-in for Play Billing's internal logging and bundle helpers (library code, not this app's).
package com.google.android.gms.internal.play_billing;

import android.os.Bundle;
import android.util.Log;

public final class zzb {
	// warning log
	public static void zzk(String tag, String msg) {
		Log.w(tag, msg);
	}

	// response code of a billing bundle
	public static int zzb(Bundle bundle, String tag) {
		if (bundle == null) {
			Log.w(tag, "Unexpected null bundle received!");
			return 6;
		}
		Object code = bundle.get("RESPONSE_CODE");
		if (code == null) return 0;
		if (code instanceof Integer) return (Integer) code;
		Log.w(tag, "Unexpected type for bundle response code: " + code.getClass().getName());
		return 6;
	}

	// debug message of a billing bundle
	public static String zzg(Bundle bundle, String tag) {
		if (bundle == null) return "";
		Object message = bundle.get("DEBUG_MESSAGE");
		if (message == null) return "";
		if (message instanceof String) return (String) message;
		Log.w(tag, "Unexpected type for debug message: " + message.getClass().getName());
		return "";
	}
}
