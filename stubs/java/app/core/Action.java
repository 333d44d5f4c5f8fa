// Stand-in for Play Core's queued service call (library code, not this app's): runs its step and fails its
// completion source when the step throws.
package app.core;

public abstract class Action implements Runnable {
	public final CompletionSourceWrapper completion;

	protected Action() {
		this.completion = null;
	}

	protected Action(CompletionSourceWrapper completion) {
		this.completion = completion;
	}

	@Override
	public void run() {
		try {
			execute();
		} catch (RuntimeException e) {
			if (completion != null) {
				completion.setException(e);
			}
		}
	}

	public void execute() {
		connect();
	}

	// The step a queued call performs once run; calls that override run() or execute() do not use it.
	public void connect() {
		throw new UnsupportedOperationException(getClass().getName());
	}
}
