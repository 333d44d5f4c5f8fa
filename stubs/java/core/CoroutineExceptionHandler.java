// Stand-in for kotlinx.coroutines (CoroutineExceptionHandler; library code, not this app's): CoroutineExceptionHandler.
package core;

public interface CoroutineExceptionHandler extends app.core.ContextElement {
	void handle(app.core.ContextElementChain context, Throwable exception);
}
