// Stand-in for a GMS API client of this library copy (library code, not this app's): a plain GmsClient for
// service id 39 (the common API).
package app.core;

import android.content.Context;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.common.internal.GmsClient;

public final class RemoteServiceClient extends GmsClient<IInterface> {
	public RemoteServiceClient(Context context, Looper looper, int serviceId, ClientSettings settings, GoogleApiClient.ConnectionCallbacks callbacks, GoogleApiClient.OnConnectionFailedListener failureListener) {
		super(context, looper, serviceId, settings, callbacks, failureListener);
	}

	@Override
	protected IInterface createServiceInterface(IBinder binder) {
		return binder == null ? null : new BinderProxy2(binder);
	}

	@Override
	protected String getServiceDescriptor() {
		return "com.google.android.gms.common.internal.service.ICommonService";
	}

	@Override
	protected String getStartServiceAction() {
		return "com.google.android.gms.common.service.START";
	}
}
