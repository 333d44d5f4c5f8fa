package app.core;

import android.location.Location;
import android.os.Bundle;

import androidx.core.location.LocationListenerCompat;

import java.util.List;

public abstract class LocationCallbacks {
    /**
     * Sends each location to the single-location callback in list order; an empty list sends
     * nothing.
     */
    public static void onLocationsChanged(LocationListenerCompat locationListenerCompat, List list) {
        int size = list.size();
        for (int i = 0; i < size; i++) {
            locationListenerCompat.onLocationChanged((Location) list.get(i));
        }
    }

    /**
     * The remaining callbacks do nothing, so implementers need only handle location updates.
     */
    public static void onProviderDisabled(LocationListenerCompat locationListenerCompat, String str) {
    }

    public static void onProviderEnabled(LocationListenerCompat locationListenerCompat, String str) {
    }

    public static void onStatusChanged(LocationListenerCompat locationListenerCompat, String str, int i, Bundle bundle) {
    }

    public static void onFlushComplete(LocationListenerCompat locationListenerCompat, int i) {
    }
}
