// Stand-in for the Task API's OnFailureListener (library code, not this app's).
package app.core;

public interface FailureListener {
	void onFailure(Exception exception);
}
