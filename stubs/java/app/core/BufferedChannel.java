// Stand-in for kotlinx.coroutines (BufferedChannel; library code, not this app's): a channel with a capacity.
package app.core;

public class BufferedChannel {
	public final int capacity;
	public final Transformer2 onUndeliveredElement;

	public BufferedChannel(int capacity, Transformer2 onUndeliveredElement) {
		this.capacity = capacity;
		this.onUndeliveredElement = onUndeliveredElement;
	}
}
