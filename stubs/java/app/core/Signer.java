// Stand-in for Play Core's lazily resolved dependency holder (library code, not this app's).
package app.core;

public interface Signer {
	Object get();
}
