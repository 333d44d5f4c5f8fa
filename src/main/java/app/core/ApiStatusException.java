/*
 * Wraps a Status in an ApiException; getErrorCode returns the status code that the superclass
 * holds.
 */
package app.core;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;

public final class ApiStatusException extends ApiException {
    public final int getErrorCode() {
        return super.getStatusCode();
    }

    public ApiStatusException(Status status) {
        super(status);
    }
}
