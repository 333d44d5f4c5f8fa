// Stand-in for the Task API's OnSuccessListener (library code, not this app's).
package app.core;

public interface SuccessListener {
	void onSuccess(Object result);
}
