// Stand-in for Google Mobile Ads' InterstitialAdLoadCallback (a service, not this app's code).
package com.google.android.gms.ads.interstitial;

import com.google.android.gms.ads.AdLoadCallback;

public abstract class InterstitialAdLoadCallback extends AdLoadCallback<InterstitialAd> {
}
