// Stand-in for Google Mobile Ads' mediation interstitial listener (a service SDK, not this app's).
package com.google.android.gms.ads.mediation;

import com.google.android.gms.ads.AdError;

public interface MediationInterstitialListener {
	void onAdClicked(MediationInterstitialAdapter adapter);

	void onAdClosed(MediationInterstitialAdapter adapter);

	void onAdFailedToLoad(MediationInterstitialAdapter adapter, int errorCode);

	void onAdFailedToLoad(MediationInterstitialAdapter adapter, AdError error);

	void onAdLeftApplication(MediationInterstitialAdapter adapter);

	void onAdLoaded(MediationInterstitialAdapter adapter);

	void onAdOpened(MediationInterstitialAdapter adapter);
}
