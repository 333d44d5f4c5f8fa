// Stand-in for kotlinx.coroutines (DirectCollector; library code, not this app's): SafeCollector's unwrapped collector.
package app.core;

public interface DirectCollector extends FlowCollectable {
}
