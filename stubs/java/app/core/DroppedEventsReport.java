// Stand-in for Google datatransport / firebase-encoders (DroppedEventsReport; library code, not this app's): a report of dropped events.
package app.core;

public final class DroppedEventsReport {
}
