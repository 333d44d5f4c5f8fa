// Stand-in for kotlinx.coroutines (ActionContext; library code, not this app's): a select instance.
package app.core;

public interface ActionContext {
}
