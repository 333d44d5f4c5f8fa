// Stand-in for kotlinx.coroutines (FlowSource; library code, not this app's): FlowCollector.
package app.core;

public interface FlowSource {
	Object emit(Object value, Continuation continuation);
}
