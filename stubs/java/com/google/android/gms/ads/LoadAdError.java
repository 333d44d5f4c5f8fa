// Stand-in for Google Mobile Ads' LoadAdError (a service, not this app's code): every load ends with "no fill".
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
	public static final int ERROR_CODE_NO_FILL = 3;

	public LoadAdError(int code, String message, String domain) {
		super(code, message, domain);
	}

	public static LoadAdError noFill() {
		return new LoadAdError(ERROR_CODE_NO_FILL, "No fill.", DOMAIN);
	}

	public ResponseInfo getResponseInfo() {
		return null;
	}
}
