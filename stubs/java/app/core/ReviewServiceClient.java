// Stand-in for Play Core's in-app review service client (library code, not this app's). Google Play review is a
// service that is not rebuilt here: no Play Store connection is made, so bridge stays null and requests fail.
package app.core;

import android.content.Context;

public final class ReviewServiceClient {
	public static final LogHelper logger = new LogHelper("ReviewService") {
	};
	public final String packageName;
	public final ServiceBridge bridge;

	public ReviewServiceClient(Context context) {
		this.packageName = context.getPackageName();
		this.bridge = null;
	}
}
