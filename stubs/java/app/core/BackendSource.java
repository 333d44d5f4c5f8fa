// Stand-in for Google datatransport / firebase-encoders (BackendSource; library code, not this app's): the registry of transport backends.
package app.core;

public interface BackendSource {
}
