// Stand-in for the Kotlin standard library (ThrowableReflection; library code, not this app's): the reflective Throwable.addSuppressed.
package app.core;

public abstract class ThrowableReflection {
	public static final java.lang.reflect.Method addSuppressedMethod;

	static {
		java.lang.reflect.Method found = null;
		try {
			found = Throwable.class.getMethod("addSuppressed", Throwable.class);
		} catch (NoSuchMethodException e) {
		}
		addSuppressedMethod = found;
	}
}
