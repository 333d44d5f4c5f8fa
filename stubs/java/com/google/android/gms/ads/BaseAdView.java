// Stand-in for Google Mobile Ads' BaseAdView (a service, not this app's code): an empty view; every load fails with no fill.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

public abstract class BaseAdView extends ViewGroup {
	private AdSize adSize;
	private String adUnitId;
	private AdListener adListener;
	private boolean destroyed;
	public int loadCount = 0;
	public AdRequest lastRequest;

	public BaseAdView(Context context) {
		super(context);
	}

	public void setAdSize(AdSize adSize) {
		this.adSize = adSize;
	}

	public AdSize getAdSize() {
		return adSize;
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public String getAdUnitId() {
		return adUnitId;
	}

	public void setAdListener(AdListener adListener) {
		this.adListener = adListener;
	}

	public AdListener getAdListener() {
		return adListener;
	}

	public void loadAd(AdRequest request) {
		if (destroyed) return;
		loadCount++;
		lastRequest = request;
		// Always reports no fill; the real view fetches an ad from the network.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (!destroyed && adListener != null) adListener.onAdFailedToLoad(LoadAdError.noFill());
			}
		});
	}

	public void pause() {
	}

	public void resume() {
	}

	public void destroy() {
		destroyed = true;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
	}
}
