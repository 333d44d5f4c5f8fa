// Stand-in for Play Billing's service connection client (library code, not this app's): no service to bind, reports are kept.
package app.core;

import com.google.android.gms.common.ConnectionResult;

import java.util.ArrayList;
import java.util.List;

public class ServiceClient {
    public interface ProgressCallbacks {
        void onReportServiceBinding(ConnectionResult result);
    }

    public final List<Object> reports = new ArrayList<>();
    public ConnectionResult lastFailure;
    public int fallbackReason;
    public final ProgressCallbacks progressCallbacks = new ProgressCallbacks() {
        @Override
        public void onReportServiceBinding(ConnectionResult result) {
            reports.add(result);
        }
    };

    public boolean enableLocalFallback() {
        return false;
    }

    public static boolean shouldUseLocalFallback(ServiceClient client) {
        return client.enableLocalFallback();
    }

    public static void startLocalFallback(ServiceClient client, int reason) {
        client.fallbackReason = reason;
    }

    public void onConnectionFailed(ConnectionResult result) {
        lastFailure = result;
    }

    public void report(Object event) {
        reports.add(event);
    }
}
