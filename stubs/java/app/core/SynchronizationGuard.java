// Stand-in for Google datatransport / firebase-encoders (SynchronizationGuard; library code, not this app's): the synchronization guard of the store.
package app.core;

public interface SynchronizationGuard {
}
