// Stand-in for a Play Core split-install dependency built from the app context (library code, not this app's).
package app.core;

import android.content.Context;

public final class Reader {
	public final Context context;

	public Reader(Context context) {
		this.context = context;
	}
}
