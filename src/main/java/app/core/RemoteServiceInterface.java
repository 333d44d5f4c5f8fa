package app.core;

import android.os.IInterface;

/**
 * Binder interface adding nothing to IInterface.
 */
public interface RemoteServiceInterface extends IInterface {
        // This is an interface extending IInterface
    }
