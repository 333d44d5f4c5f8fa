// Stand-in for kotlinx.coroutines (DispatcherOptions; library code, not this app's): a task mode of the scheduler.
package app.core;

public final class DispatcherOptions {
	public final int mode;

	public DispatcherOptions(int mode) {
		this.mode = mode;
	}
}
