// Stand-in for Play Core's split-install service client (library code, not this app's): the package it asks for.
package app.core;

import android.content.Context;

public final class ClientFactory {
	public final Context context;
	public final String packageName;

	public ClientFactory(Context context, String packageName) {
		this.context = context;
		this.packageName = packageName;
	}
}
