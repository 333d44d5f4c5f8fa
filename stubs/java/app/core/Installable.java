// Stand-in for Google datatransport / firebase-encoders (Installable; library code, not this app's): a provider.
package app.core;

public interface Installable {
	Object get();
}
