// Stand-in for kotlinx.coroutines (StateBox; library code, not this app's): IncompleteStateBox.
package core;

public final class StateBox {
	public final PendingState state;

	public StateBox(PendingState state) {
		this.state = state;
	}
}
