// Stand-in for the Task API's OnCompleteListener (library code, not this app's).
package app.core;

public interface CompleteListener {
	void onComplete(Outcome task);
}
