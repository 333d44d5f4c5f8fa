// Stand-in for kotlinx.coroutines (BufferedChannel; library code, not this app's): a channel with a capacity.
package app.core;

public class BufferedChannel {
	public final int capacity;
	public final OneArgFunction onUndeliveredElement;

	public BufferedChannel(int capacity, OneArgFunction onUndeliveredElement) {
		this.capacity = capacity;
		this.onUndeliveredElement = onUndeliveredElement;
	}
}
