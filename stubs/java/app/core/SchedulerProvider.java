// Stand-in for Google datatransport / firebase-encoders (SchedulerProvider; library code, not this app's): the provider of the event scheduler.
package app.core;

public interface SchedulerProvider {
	Object get();
}
