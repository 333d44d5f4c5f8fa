// Stand-in for kotlinx.coroutines (CallerFrame; library code, not this app's): CoroutineStackFrame.
package app.core;

public interface CallerFrame {
	CallerFrame getCallerFrame();
}
