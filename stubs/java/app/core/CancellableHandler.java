// Stand-in for kotlinx.coroutines (CancellableHandler; library code, not this app's): ChildHandleNode.
package app.core;

public abstract class CancellableHandler {
	public final ParentJob parent;

	public CancellableHandler(ParentJob parent) {
		this.parent = parent;
	}

	public abstract boolean onChildFailure(Throwable cause);
}
