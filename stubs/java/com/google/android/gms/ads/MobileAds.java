// Stand-in for Google Mobile Ads' MobileAds (a service, not this app's code): initialising answers at once, on the main thread.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {
	public static boolean initialized = false;

	public static void initialize(Context context, final OnInitializationCompleteListener listener) {
		initialized = true;
		if (listener == null) return;
		// Completes at once with no adapter statuses.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onInitializationComplete(new InitializationStatus());
			}
		});
	}
}
