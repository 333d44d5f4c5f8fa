/*
 * Callbacks for a connection being established, with an optional bundle, or suspended with a cause
 * code.
 */
package app.core;

import android.os.Bundle;

public interface ConnectionCallbacks2 {
    void onConnected(Bundle bundle);

    void onConnectionSuspended(int cause);
}
