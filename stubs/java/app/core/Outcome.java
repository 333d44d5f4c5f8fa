// Stand-in for the GMS / Play Core Task API's Task (library code, not this app's): a task's result as its listeners see it.
package app.core;

public abstract class Outcome {
	public abstract boolean isComplete();

	public abstract boolean isSuccessful();

	public abstract Object getResult();

	public abstract Exception getException();
}
