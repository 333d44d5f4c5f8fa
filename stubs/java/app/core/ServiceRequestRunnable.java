// Stand-in for Play Core's queued service request (library code, not this app's). No review service is bound
// here, so the request fails with the library's internal error code.
package app.core;

import com.google.android.gms.common.api.Status;

public final class ServiceRequestRunnable implements Runnable {
	public final ServiceBridge bridge;
	public final CompletionSourceWrapper source;
	public final CompletionSourceWrapper result;
	public final ReviewRequestCall request;

	public ServiceRequestRunnable(ServiceBridge bridge, CompletionSourceWrapper source, CompletionSourceWrapper result, ReviewRequestCall request) {
		this.bridge = bridge;
		this.source = source;
		this.result = result;
		this.request = request;
	}

	@Override
	public void run() {
		result.setException(new ApiStatusException(new Status(-100, "Review service is not available")));
	}
}
