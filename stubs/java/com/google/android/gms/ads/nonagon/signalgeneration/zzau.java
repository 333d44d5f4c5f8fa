// Stand-in for an obfuscated Google Mobile Ads internal (library code, not this app's): the signal generator's web view state.
package com.google.android.gms.ads.nonagon.signalgeneration;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class zzau {
	public final AtomicBoolean initialized = new AtomicBoolean();
	public final AtomicInteger attempts = new AtomicInteger();

	public static Object zzq(zzau state) {
		return state;
	}

	public static AtomicInteger zzF(zzau state) {
		return state.attempts;
	}

	public static AtomicBoolean zzE(zzau state) {
		return state.initialized;
	}

	// Retries the web view set-up: a new attempt starts uninitialised.
	public static void zzK(zzau state) {
		state.initialized.set(false);
	}
}
