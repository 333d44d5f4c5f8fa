// Stand-in for Play Core's review manager (library code, not this app's): holds the review service client.
package com.google.android.play.core.review;

import app.core.ReviewServiceClient;

public final class b {
	public final ReviewServiceClient a;

	public b(ReviewServiceClient client) {
		this.a = client;
	}
}
