// Stand-in for kotlinx.coroutines (ActionCallback; library code, not this app's): a select clause registration.
package app.core;

public interface ActionCallback {
	void onAction(ActionContext context, int index);
}
