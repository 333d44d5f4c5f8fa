// Stand-in for kotlinx.coroutines (Flow; library code, not this app's): Flow.
package app.core;

public interface Flow extends FlowCollectable {
}
