// Stand-in for kotlinx.coroutines' Symbol (kind 4) and Play Core's logger tag (kinds 5 and 7); library code, not this app's.
package app.core;

public class CompletionState {
	public final String name;
	public final int kind;

	public CompletionState(String name, int kind) {
		this.name = name;
		this.kind = kind;
	}

	@Override
	public String toString() {
		return kind == 4 ? "<" + name + ">" : name;
	}
}
