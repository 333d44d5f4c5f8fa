// Stand-in for another Play Core module's pending service call (library code, not this app's).
package app.core;

public class Request {
	public final CompletionSourceWrapper completion;

	public Request(CompletionSourceWrapper completion) {
		this.completion = completion;
	}
}
