package app.core;

import android.content.Context;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApi;
import com.google.android.gms.common.api.internal.TaskApiCall;
import com.google.android.gms.common.internal.TelemetryData;
import com.google.android.gms.internal.base.zaf;

/**
 * Client for the client telemetry API, sending data as best-effort writes.
 */
public final class TelemetryClient extends GoogleApi implements TelemetryLogger {
    public static final Api TELEMETRY_API;

    static {
        Api.ClientKey key = new Api.ClientKey<>();
        TelemetryClientBuilder factory = new TelemetryClientBuilder();
        TELEMETRY_API = new Api<>("ClientTelemetry.API", factory, key);
    }

    public final Outcome sendData(final TelemetryData telemetryData) {
        final com.google.android.gms.common.api.internal.TaskApiCall.Builder builder = TaskApiCall.builder();
        // Missing features are not resolved automatically, so the call needs the listed features
        // as they are.
        builder.setFeatures(zaf.zaa);
        builder.setAutoResolveMissingFeatures(false);
        builder.run(new MagiskHelper(telemetryData, 15));
        return this.doBestEffortWrite(builder.build());
    }

    public TelemetryClient(Context context, Api api, Api.ApiOptions options, GoogleApi.Settings settings) {
        super(context, api, options, settings);
    }
}
