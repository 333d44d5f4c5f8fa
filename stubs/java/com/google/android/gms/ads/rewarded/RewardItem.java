// Stand-in for Google Mobile Ads' RewardItem (a service, not this app's code).
package com.google.android.gms.ads.rewarded;

public interface RewardItem {
	int getAmount();

	String getType();
}
