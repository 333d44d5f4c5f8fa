// Stand-in for kotlinx.coroutines (ContextKeys; library code, not this app's): CoroutineExceptionHandler.Key.
package core;

public abstract class ContextKeys {
	public static final app.core.ContextKey exceptionHandler = new app.core.ContextKey() {
	};
}
