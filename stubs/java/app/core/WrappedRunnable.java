// Stand-in for GMS's wrapped runnable (library code, not this app's): runs the given runnable.
package app.core;

public final class WrappedRunnable implements Runnable {
	public final int kind;
	public final Runnable runnable;

	public WrappedRunnable(int kind, Runnable runnable) {
		this.kind = kind;
		this.runnable = runnable;
	}

	@Override
	public void run() {
		runnable.run();
	}
}
