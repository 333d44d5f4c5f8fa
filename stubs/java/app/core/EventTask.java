// Stand-in for kotlinx.coroutines (EventTask; library code, not this app's): an event loop task.
package app.core;

public interface EventTask extends Runnable {
}
