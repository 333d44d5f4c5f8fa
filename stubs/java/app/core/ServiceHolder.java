// Stand-in for one Play Core module's service connection manager (library code, not this app's).
package app.core;

import android.content.Context;

public class ServiceHolder extends ServiceHolderBase {
	public ServiceHolder(Context context, String serviceName) {
		super(context, serviceName);
	}
}
