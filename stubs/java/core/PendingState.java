// Stand-in for kotlinx.coroutines (PendingState; library code, not this app's): the incomplete state of a job.
package core;

public interface PendingState {
}
