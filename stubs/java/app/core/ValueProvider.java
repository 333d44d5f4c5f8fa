// Stand-in for Google datatransport / firebase-encoders (ValueProvider; library code, not this app's): a provider.
package app.core;

public interface ValueProvider {
	Object get();
}
