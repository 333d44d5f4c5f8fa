/*
 * Empty security Provider named SunEC-Internal, version 1.0, with null info.
 */
package app.core;

import java.security.Provider;

public final class InternalEcProvider extends Provider {
    public InternalEcProvider() {
        super( "SunEC-Internal", 1d, null );
    }
}
