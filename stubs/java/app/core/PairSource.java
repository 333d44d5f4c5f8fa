// Stand-in for a pair holder merged by R8 from several libraries (library code, not this app's): kind 17/18 is Play
// Core's listener that drops a finished call from its connection manager's pending list.
package app.core;

public final class PairSource implements CompleteListener {
	public final int kind;
	public final Object first;
	public final Object second;

	public PairSource(int kind, Object first, Object second) {
		this.kind = kind;
		this.first = first;
		this.second = second;
	}

	@Override
	public void onComplete(Outcome task) {
		switch (kind) {
			case 17: {
				ServiceBridge bridge = (ServiceBridge) first;
				synchronized (bridge.lock) {
					bridge.pendingTasks.remove(second);
				}
				return;
			}
			case 18: {
				ServiceHolder2 holder = (ServiceHolder2) first;
				synchronized (holder.lock) {
					holder.connections.remove(second);
				}
				return;
			}
			default:
				throw new IllegalStateException("PairSource kind " + kind + " is not a listener");
		}
	}
}
