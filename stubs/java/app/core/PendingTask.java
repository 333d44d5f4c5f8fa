// Stand-in for Play Core's pending service call (library code, not this app's): the completion source a finished
// call reports to. The settings screen also hands one to its late-init callback (ActionCallback2).
package app.core;

public class PendingTask {
	public final CompletionSourceWrapper completion;

	public PendingTask() {
		this(new CompletionSourceWrapper());
	}

	public PendingTask(CompletionSourceWrapper completion) {
		this.completion = completion;
	}
}
