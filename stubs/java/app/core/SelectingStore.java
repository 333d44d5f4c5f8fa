// Stand-in for Google datatransport / firebase-encoders (SelectingStore; library code, not this app's): the store picked for the scheduler.
package app.core;

public interface SelectingStore {
}
