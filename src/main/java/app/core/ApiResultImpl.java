/*
 * Base for GMS API method calls whose failure result is the failing Status itself, since Status
 * implements Result.
 */
package app.core;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

public abstract class ApiResultImpl extends GmsApiMethod
{
	public ApiResultImpl(Api api, GoogleApiClient client)
	{
		super(api, client);
	}
	
	@Override
	public final Result createFailedResult(Status status)
	{
		return status;
	}
}
