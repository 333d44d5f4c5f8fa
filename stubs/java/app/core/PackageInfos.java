// Stand-in for GMS's package manager wrapper lookup (library code, not this app's).
package app.core;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public final class PackageInfos {
	private final Context context;

	private PackageInfos(Context context) {
		this.context = context;
	}

	public static PackageInfos of(Context context) {
		return new PackageInfos(context.getApplicationContext() != null ? context.getApplicationContext() : context);
	}

	public ApplicationInfo getApplicationInfo(int flags, String packageName) throws PackageManager.NameNotFoundException {
		return context.getPackageManager().getApplicationInfo(packageName, flags);
	}
}
