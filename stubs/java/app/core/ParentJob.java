// Stand-in for kotlinx.coroutines (ParentJob; library code, not this app's): the parent Job of a child handle.
package app.core;

public interface ParentJob {
}
