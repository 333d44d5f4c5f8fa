// Stand-in for a Play Core split-install dependency built from the app context (library code, not this app's).
package app.core;

import android.content.Context;

public final class KindThreeComponent {
	public final Context context;

	public KindThreeComponent(Context context) {
		this.context = context;
	}
}
