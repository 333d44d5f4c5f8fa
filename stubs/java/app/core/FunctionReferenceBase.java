// Stand-in for the Kotlin standard library (FunctionReferenceBase; library code, not this app's): FunctionReferenceImpl.
package app.core;

public abstract class FunctionReferenceBase implements ArityFunction {
	public final int arity;
	public final Class owner;
	public final String name;
	public final String signature;
	public final int flags;

	public FunctionReferenceBase(int arity, Class owner, String name, String signature, int flags) {
		this.arity = arity;
		this.owner = owner;
		this.name = name;
		this.signature = signature;
		this.flags = flags;
	}

	@Override
	public int getArity() {
		return arity;
	}
}
