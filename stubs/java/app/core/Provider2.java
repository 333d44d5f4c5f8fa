// Stand-in for Google datatransport / firebase-encoders (Provider2; library code, not this app's): a lazily created value.
package app.core;

public interface Provider2 {
	Object provide();
}
