// Stand-in for Play Core's review request call (library code, not this app's): the request sent once the service is bound.
package app.core;

public final class ReviewRequestCall {
	public final ReviewServiceClient client;
	public final CompletionSourceWrapper source;
	public final CompletionSourceWrapper result;

	public ReviewRequestCall(ReviewServiceClient client, CompletionSourceWrapper source, CompletionSourceWrapper result) {
		this.client = client;
		this.source = source;
		this.result = result;
	}
}
