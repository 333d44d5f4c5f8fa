// Stand-in for Google datatransport / firebase-encoders (Factory; library code, not this app's): a provider.
package app.core;

public interface Factory {
	Object get();
}
