// Stand-in for the Task API's OnCanceledListener (library code, not this app's).
package app.core;

public interface CompletionCallback {
	void onCanceled();
}
