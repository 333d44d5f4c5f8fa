// Stand-in for Google Mobile Ads' InterstitialAd (a service, not this app's code): every load fails with no fill; loads are counted.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;

public abstract class InterstitialAd {
	public static int loadCount = 0;

	public static void load(Context context, String adUnitId, AdRequest request, final InterstitialAdLoadCallback callback) {
		// Always reports no fill, never requesting an ad.
		loadCount++;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.onAdFailedToLoad(LoadAdError.noFill());
			}
		});
	}

	public abstract void setFullScreenContentCallback(FullScreenContentCallback callback);

	public abstract void show(Activity activity);
}
