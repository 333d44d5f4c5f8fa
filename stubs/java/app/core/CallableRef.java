// Stand-in for the Kotlin standard library (CallableRef; library code, not this app's): CallableReference.NO_RECEIVER.
package app.core;

public abstract class CallableRef {
	public static final Object NO_RECEIVER = new Object();
}
