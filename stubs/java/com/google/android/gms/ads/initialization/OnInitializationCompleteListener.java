// Stand-in for Google Mobile Ads' OnInitializationCompleteListener (a service, not this app's code).
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {
	void onInitializationComplete(InitializationStatus status);
}
