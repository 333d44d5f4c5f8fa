// Stand-in for Google Mobile Ads' mediation interstitial adapter type (a service SDK, not this app's).
package com.google.android.gms.ads.mediation;

/**
 * No methods here, unlike the SDK's, which declares requestInterstitialAd and showInterstitial.
 */
public interface MediationInterstitialAdapter {
}
