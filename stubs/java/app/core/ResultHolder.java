// Stand-in for Google datatransport / firebase-encoders (ResultHolder; library code, not this app's): the callback of a send that ignores the result.
package app.core;

public final class ResultHolder {
	public Exception error;

	public void onSchedule(Exception error) {
		this.error = error;
	}
}
