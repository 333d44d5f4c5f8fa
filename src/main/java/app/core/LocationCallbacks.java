/*
 * Static default bodies for location listener callbacks. A batch of locations goes to the listener
 * one at a time, in list order. Provider, status and flush events are ignored.
 */
package app.core;

import android.location.Location;
import android.os.Bundle;

import androidx.core.location.LocationListenerCompat;

import java.util.List;

public abstract class LocationCallbacks {
    public static void onLocationsChanged(LocationListenerCompat listener, List locations) {
        int size = locations.size();
        for (int i = 0; i < size; i++) {
            // Each element is cast to Location, so an element of any other type throws
            // ClassCastException.
            listener.onLocationChanged((Location) locations.get(i));
        }
    }

    public static void onProviderDisabled(LocationListenerCompat listener, String provider) {
    }

    public static void onProviderEnabled(LocationListenerCompat listener, String provider) {
    }

    public static void onStatusChanged(LocationListenerCompat listener, String provider, int status, Bundle bundle) {
    }

    public static void onFlushComplete(LocationListenerCompat listener, int requestCode) {
    }
}
