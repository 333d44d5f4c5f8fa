// Stand-in for kotlinx.coroutines (TaskQueue; library code, not this app's): the event loop's queue.
package app.core;

public final class TaskQueue extends java.util.ArrayDeque {
}
