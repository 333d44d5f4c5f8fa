/*
 * Defines the Play services API named "Common.API" once, in the static initializer, from a client
 * builder and the shared client key, and keeps one common client instance.
 */
package app.core;

import com.google.android.gms.common.api.Api;

public abstract class ApiConstants {
    public static final Api.ClientKey clientKey = new Api.ClientKey();
    public static final Api api;
    public static final CommonClient commonClient;
    static {
        CommonClientBuilder builder = new CommonClientBuilder();
        // clientKey is already set here because its initializer appears above this static block.
        api = new Api("Common.API", builder, ApiConstants.clientKey);
        commonClient = new CommonClient();
    }
}
