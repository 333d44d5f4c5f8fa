/*
 * Handles connection callbacks for a ServiceClient, either reporting a failed connection to the
 * client or switching it to a local fallback.
 */
package app.core;

import com.google.android.gms.common.ConnectionResult;

public final class ServiceBindingHandler extends ConnectionCallbackBase {

  public final ServiceClient client;

  public ServiceBindingHandler(ServiceClient client, int registrationId) {
    super(client, registrationId, null);
    this.client = client;
  }

  @Override
  public final void onConnectionFailed(ConnectionResult connectionResult) {
    // The result goes to the progress callbacks before the failure is forwarded, unless both
    // fallback checks pass.
    if (!client.enableLocalFallback() || !ServiceClient.shouldUseLocalFallback(client)) {
      client.progressCallbacks.onReportServiceBinding(connectionResult);
      client
          .onConnectionFailed(connectionResult);
    } else {
      ServiceClient.startLocalFallback(client, 16);
    }
  }

  @Override
  public final boolean onBindingFailed() {
    // A binding failure is reported as success and counted as handled.
    client.progressCallbacks.onReportServiceBinding(ConnectionResult.RESULT_SUCCESS);
    return true;
  }
}
