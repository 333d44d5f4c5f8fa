// Stand-in for kotlinx.coroutines (FlowState; library code, not this app's): the state of a flow collection.
package app.core;

public interface FlowState {
}
