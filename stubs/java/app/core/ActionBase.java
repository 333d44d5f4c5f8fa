// Stand-in for another Play Core module's copy of the queued service call (library code, not this app's).
package app.core;

public abstract class ActionBase extends Action {
	protected ActionBase(CompletionSourceWrapper completion) {
		super(completion);
	}
}
