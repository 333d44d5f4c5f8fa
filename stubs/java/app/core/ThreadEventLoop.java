// Stand-in for kotlinx.coroutines (ThreadEventLoop; library code, not this app's): BlockingEventLoop.
package app.core;

public final class ThreadEventLoop extends EventLoop {
	public final Thread thread;

	public ThreadEventLoop(Thread thread) {
		this.thread = thread;
	}

	@Override
	public Thread getThread() {
		return thread;
	}

	@Override
	public void shutdown() {
		queue = null;
	}

	@Override
	public long getNextTime() {
		return queue == null || queue.isEmpty() ? Long.MAX_VALUE : 0L;
	}

	@Override
	public void dispatch(ContextElementChain context, Runnable block) {
		enqueue(block instanceof EventTask ? (EventTask) block : block::run);
	}
}
