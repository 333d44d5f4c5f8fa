package core;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.util.Date;

import lib3c.ads.AdsEnabler;

/**
 * Keeps a loaded interstitial for the next AdsEnabler.showInterstitial call; requested is when
 * the load was asked for.
 */
public final class InterstitialLoadListener extends InterstitialAdLoadCallback {
	public final Activity activity;
	public final Date requested;

	public InterstitialLoadListener(Activity activity, Date requested) {
		this.activity = activity;
		this.requested = requested;
	}

	@Override
	public final void onAdLoaded(InterstitialAd ad) {
		Log.i("3c.ads", "Interstitial loaded, requested " + requested);
		// The newest loaded ad replaces any kept one, whichever request it came from.
		AdsEnabler.interstitialAd = ad;
	}

	@Override
	public final void onAdFailedToLoad(LoadAdError error) {
		Log.w("3c.ads", "Failed to load interstitial requested " + requested + ": " + error);
		// A failed load clears the ad kept in AdsEnabler.
		AdsEnabler.clearInterstitial();
	}
}
