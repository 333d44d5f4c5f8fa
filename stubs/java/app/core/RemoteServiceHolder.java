// Stand-in for one Play Core module's service connection manager (library code, not this app's).
package app.core;

import android.content.Context;

public class RemoteServiceHolder extends ServiceHolderBase {
	public RemoteServiceHolder(Context context, String serviceName) {
		super(context, serviceName);
	}
}
