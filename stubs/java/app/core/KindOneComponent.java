// Stand-in for a Play Core split-install dependency built from the app context (library code, not this app's).
package app.core;

import android.content.Context;

public final class KindOneComponent {
	public final Context context;

	public KindOneComponent(Context context) {
		this.context = context;
	}
}
