// Stand-in for Google Mobile Ads' AdSize (a service, not this app's code): fixed and anchored adaptive banner sizes.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.DisplayMetrics;

public class AdSize {
	public static final int FULL_WIDTH = -1;
	public static final int AUTO_HEIGHT = -2;
	public static final AdSize BANNER = new AdSize(320, 50);
	public static final AdSize LARGE_BANNER = new AdSize(320, 100);
	public static final AdSize FULL_BANNER = new AdSize(468, 60);
	public static final AdSize LEADERBOARD = new AdSize(728, 90);
	public static final AdSize SMART_BANNER = new AdSize(FULL_WIDTH, AUTO_HEIGHT);

	private final int width;
	private final int height;

	public AdSize(int width, int height) {
		this.width = width;
		this.height = height;
	}

	/**
	 * Ignores the context; the real method derives the height from the device's screen.
	 */
	public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
		// height in dp as the anchored banners use: 50 on phones, 90 from tablet widths
		return new AdSize(width, width >= 728 ? 90 : 50);
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public int getWidthInPixels(Context context) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		if (width == FULL_WIDTH) return metrics.widthPixels;
		return (int) (width * metrics.density + 0.5f);
	}

	public int getHeightInPixels(Context context) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		int dp = height;
		if (height == AUTO_HEIGHT) {
			float heightDp = metrics.heightPixels / metrics.density;
			dp = heightDp <= 400 ? 32 : heightDp <= 720 ? 50 : 90;
		}
		return (int) (dp * metrics.density + 0.5f);
	}

	@Override
	public boolean equals(Object other) {
		if (this == other) return true;
		if (!(other instanceof AdSize)) return false;
		return width == ((AdSize) other).width && height == ((AdSize) other).height;
	}

	@Override
	public int hashCode() {
		return width * 31 + height;
	}

	@Override
	public String toString() {
		return width + "x" + height;
	}
}
