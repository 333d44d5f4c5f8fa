// Stand-in for Google datatransport / firebase-encoders (EventSchedulerBase; library code, not this app's): an event scheduler.
package app.core;

public interface EventSchedulerBase {
}
