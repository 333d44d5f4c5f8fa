// Stand-in for a Play Core split-install dependency built from the app context (library code, not this app's).
package app.core;

import android.content.Context;

public final class KindTwoComponent {
	public final Context context;

	public KindTwoComponent(Context context) {
		this.context = context;
	}
}
