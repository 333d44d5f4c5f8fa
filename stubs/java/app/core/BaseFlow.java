// Stand-in for kotlinx.coroutines (BaseFlow; library code, not this app's): the base of a flow.
package app.core;

public interface BaseFlow {
}
