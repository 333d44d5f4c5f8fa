/*
 * Abstract base for Google Play services API calls, handing the API and client unchanged to
 * BaseImplementation.ApiMethodImpl.
 */
package app.core;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.internal.BaseImplementation;

public abstract class GmsApiMethod extends BaseImplementation.ApiMethodImpl {
    public GmsApiMethod(Api api, GoogleApiClient googleApiClient) {
        super(api, googleApiClient);
    }
}
