// Stand-in for kotlinx.coroutines (CoroutineIntrinsics; library code, not this app's): DebugStringsKt.
package app.core;

public abstract class CoroutineIntrinsics {
	public static String toHexAddress(Object value) {
		return Integer.toHexString(System.identityHashCode(value));
	}
}
