// Stand-in for kotlinx.coroutines (CancelHandler; library code, not this app's): CancelHandler.
package app.core;

public abstract class CancelHandler implements OneArgFunction {
	public abstract void onCancelled(Throwable cause);
}
