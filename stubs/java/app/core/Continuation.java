// Stand-in for kotlinx.coroutines (Continuation; library code, not this app's): kotlin.coroutines.Continuation.
package app.core;

public interface Continuation {
	ContextElementChain getContext();

	void resumeWith(Object result);
}
