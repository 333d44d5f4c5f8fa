package core;

import android.app.Activity;
import android.view.View;

import app.core.InAppPurchaseDialog;
import app.core.ProLicense;

import lib3c.ads.AdsEnabler;

/**
 * Click on the ads placeholder (kind 0): offers the purchase that removes the ads; when it is
 * already owned the banner goes away.
 */
public final class AdImageClickListener implements View.OnClickListener {
	public final Activity activity;
	public final int kind;

	public AdImageClickListener(Activity activity, int kind) {
		this.activity = activity;
		this.kind = kind;
	}

	@Override
	public final void onClick(View v) {
		// The banner is removed only when the check reports the ads-removal product as owned;
		// otherwise nothing changes here.
		if (InAppPurchaseDialog.checkFeatureAccess(activity, ProLicense.getProductIds().getAdsRemovalID())) {
			AdsEnabler.removeAdView(activity);
		}
	}
}
