// Stand-in for the Kotlin standard library (StateSource; library code, not this app's): the source of a state iterator.
package app.core;

public interface StateSource {
}
