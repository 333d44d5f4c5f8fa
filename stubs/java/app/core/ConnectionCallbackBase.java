// Stand-in for Play Billing's service connection callback (library code, not this app's).
package app.core;

import com.google.android.gms.common.ConnectionResult;

public abstract class ConnectionCallbackBase {
    public final ServiceClient serviceClient;
    public final int registrationId;
    public final Object extra;

    public ConnectionCallbackBase(ServiceClient serviceClient, int registrationId, Object extra) {
        this.serviceClient = serviceClient;
        this.registrationId = registrationId;
        this.extra = extra;
    }

    public abstract void onConnectionFailed(ConnectionResult connectionResult);

    public abstract boolean onBindingFailed();
}
