/*
 * Static wrappers around RouteDiscoveryPreference.Builder: one creates a builder for the given
 * features with active scan off, another builds and discards the result.
 */
package app.core;

import android.media.RouteDiscoveryPreference;

import java.util.List;

public abstract class RouteDiscoveryHelper {
    public static RouteDiscoveryPreference.Builder createBuilder(List preferredFeatures) {
        return new RouteDiscoveryPreference.Builder(preferredFeatures, false);
    }

    public static void doNothing() {

    }

    public static void buildPreference(RouteDiscoveryPreference.Builder builder) {
        builder.build();
    }
}
