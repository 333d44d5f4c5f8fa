// Stand-in for GMS's common API client builder (library code, not this app's).
package app.core;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.internal.ClientSettings;

public final class CommonClientBuilder extends Api.AbstractClientBuilder {
	@Override
	public Api.Client buildClient(Context context, Looper looper, ClientSettings settings, Object options, GoogleApiClient.ConnectionCallbacks callbacks, GoogleApiClient.OnConnectionFailedListener failureListener) {
		return new RemoteServiceClient(context, looper, 39, settings, callbacks, failureListener);
	}
}
