// Stand-in for Play Core's split-install DI component (library code, not this app's): the app context its providers
// build from.
package app.core;

import android.content.Context;

public final class Component {
	public final ContextHolder contextHolder;
	public final ContextHolder appModule;

	public Component(Context context) {
		this.contextHolder = new ContextHolder(context);
		this.appModule = contextHolder;
	}

	public static final class ContextHolder {
		public final Context context;

		public ContextHolder(Context context) {
			this.context = context;
		}
	}
}
