/*
 * Binder interface for callbacks that report progress, result lists, errors and success, mostly as
 * Bundles.
 */
package app.core;

import android.os.Bundle;
import android.os.IInterface;

import java.util.ArrayList;

public interface IResultCallback extends IInterface {
    void onProgress(Bundle bundle, Bundle extras);

    void onResults(ArrayList results);

    void onError(Bundle bundle);

    void onSuccess(Bundle bundle, Bundle extras);
}
