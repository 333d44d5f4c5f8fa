// Stand-in for kotlinx.coroutines (ConflatedBufferedChannel; library code, not this app's): a channel that drops on overflow.
package app.core;

public class ConflatedBufferedChannel extends BufferedChannel {
	public final int onBufferOverflow;

	public ConflatedBufferedChannel(int capacity, int onBufferOverflow, OneArgFunction onUndeliveredElement) {
		super(capacity, onUndeliveredElement);
		this.onBufferOverflow = onBufferOverflow;
	}
}
