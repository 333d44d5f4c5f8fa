// Stand-in for kotlinx.coroutines (ActionDelegate; library code, not this app's): the receiver of a select clause.
package app.core;

public interface ActionDelegate {
	void handleAction(ActionContext context, int index);
}
