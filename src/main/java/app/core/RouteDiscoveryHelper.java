package app.core;

import android.media.RouteDiscoveryPreference;

import java.util.List;

public abstract class RouteDiscoveryHelper {
    public static RouteDiscoveryPreference.Builder createBuilder(List preferredFeatures) {
        // The second constructor argument, active scanning, is always false here.
        final RouteDiscoveryPreference.Builder builder = new RouteDiscoveryPreference.Builder(preferredFeatures, false);
        return builder;
    }

    public static void doNothing() {

    }

    public static void buildPreference(RouteDiscoveryPreference.Builder builder) {
        // The built preference is discarded; only the build call's checks take effect.
        builder.build();
    }
}
