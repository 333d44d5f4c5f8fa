package app.core;

import android.os.IInterface;

import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationResult;

/**
 * Interface used to communicate with the Google Play Services Location service.
 */
public interface LocationResultListener extends IInterface {
    /**
     * Delivers the location results sent by the service.
     */
    void onLocationResult(LocationResult result);

    /**
     * Called when location availability changes, separately from the results themselves.
     */
    void onLocationAvailability(LocationAvailability availability);
}
