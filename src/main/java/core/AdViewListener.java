package core;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import ccc71.rm.R;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.LoadAdError;

import lib3c.ads.AdsEnabler;

/**
 * Banner events: a loaded ad covers the placeholder image, a failed load leaves the placeholder
 * showing.
 */
public final class AdViewListener extends AdListener {
	public final Activity activity;
	public final AdSize adSize;

	public AdViewListener(Activity activity, AdSize adSize) {
		this.activity = activity;
		this.adSize = adSize;
	}

	@Override
	public final void onAdLoaded() {
		// This counts every successful load in the process, including reloads of the same banner.
		AdsEnabler.bannersLoaded++;
		View placeholder = activity.findViewById(R.id.imgAdView);
		if (placeholder != null) {
			// INVISIBLE keeps the placeholder's space in the layout, so the loaded banner does not
			// shift the views around it.
			placeholder.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public final void onAdFailedToLoad(LoadAdError error) {
		Log.w("3c.ads", "Failed to load " + adSize + " banner: " + error);
		View placeholder = activity.findViewById(R.id.imgAdView);
		// The placeholder is shown again on failure, in case an earlier load had hidden it.
		if (placeholder != null) {
			placeholder.setVisibility(View.VISIBLE);
		}
	}
}
