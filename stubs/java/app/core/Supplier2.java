// Stand-in for Google datatransport / firebase-encoders (Supplier2; library code, not this app's): a provider.
package app.core;

public interface Supplier2 {
	Object get();
}
