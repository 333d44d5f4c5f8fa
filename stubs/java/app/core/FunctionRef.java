// Stand-in for the Kotlin standard library (FunctionRef; library code, not this app's): FunctionReference.
package app.core;

public abstract class FunctionRef {
	public final Object receiver;
	public final Class owner;
	public final String name;
	public final String signature;
	public final int flags;

	public FunctionRef(Object receiver, Class owner, String name, String signature, int flags) {
		this.receiver = receiver;
		this.owner = owner;
		this.name = name;
		this.signature = signature;
		this.flags = flags;
	}
}
