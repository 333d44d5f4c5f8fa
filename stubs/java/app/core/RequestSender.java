// Stand-in for Google datatransport (RequestSender; library code, not this app's): the CCT TransportBackend, and the SynchronizationGuard critical section the same merged class runs.
package app.core;

public interface RequestSender {
	SendResponse send(Object request) throws java.io.IOException;

	Object execute();
}
