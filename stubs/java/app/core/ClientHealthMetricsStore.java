// Stand-in for Google datatransport / firebase-encoders (ClientHealthMetricsStore; library code, not this app's): the client health metrics store.
package app.core;

public interface ClientHealthMetricsStore {
}
