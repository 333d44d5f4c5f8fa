// Stand-in for Google Mobile Ads' custom event interstitial listener (a service SDK, not this app's).
package com.google.android.gms.ads.mediation.customevent;

import com.google.android.gms.ads.AdError;

public interface CustomEventInterstitialListener {
	void onAdClicked();

	void onAdClosed();

	void onAdFailedToLoad(int errorCode);

	void onAdFailedToLoad(AdError error);

	void onAdLeftApplication();

	void onAdLoaded();

	void onAdOpened();
}
