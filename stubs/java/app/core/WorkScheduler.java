// Stand-in for Google datatransport / firebase-encoders (WorkScheduler; library code, not this app's): the work scheduler part of a runtime.
package app.core;

public interface WorkScheduler extends Store {
}
