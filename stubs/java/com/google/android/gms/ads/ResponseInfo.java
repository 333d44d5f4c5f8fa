// Stand-in for Google Mobile Ads' ResponseInfo (a service, not this app's code).
package com.google.android.gms.ads;

public class ResponseInfo {
	public String getResponseId() {
		return null;
	}
}
