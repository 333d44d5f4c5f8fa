// Stand-in for kotlinx.coroutines' Symbol and Play Core's logger tag, the name some callers use for CompletionState; library code, not this app's.
package app.core;

public class ConsumeParams extends CompletionState {
	public ConsumeParams(String name, int kind) {
		super(name, kind);
	}
}
