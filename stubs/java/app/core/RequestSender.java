// Stand-in for Google datatransport / firebase-encoders (RequestSender; library code, not this app's): the sender of upload requests.
package app.core;

public interface RequestSender {
	SendResponse send(Object request) throws java.io.IOException;
}
