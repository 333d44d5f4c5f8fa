// Stand-in for Google datatransport / firebase-encoders (EventUploader; library code, not this app's): the uploader that schedules a transport context.
package app.core;

public interface EventUploader {
	void schedule(TransportContextBase context, int attempt, boolean force);
}
