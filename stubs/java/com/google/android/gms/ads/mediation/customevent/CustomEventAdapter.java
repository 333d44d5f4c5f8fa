// Stand-in for Google Mobile Ads' custom event adapter (a service SDK, not this app's).
package com.google.android.gms.ads.mediation.customevent;

import com.google.android.gms.ads.mediation.MediationInterstitialAdapter;

/**
 * Interstitial only and empty here, unlike the SDK class, which also adapts banner and native ads.
 */
public class CustomEventAdapter implements MediationInterstitialAdapter {
}
