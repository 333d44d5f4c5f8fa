// Stand-in for the Kotlin standard library (PlatformVersion; library code, not this app's): the platform SDK version.
package app.core;

public abstract class PlatformVersion {
	public static final Integer version = Integer.valueOf(android.os.Build.VERSION.SDK_INT);
}
