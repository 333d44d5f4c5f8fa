// Stand-in for Google datatransport / firebase-encoders (Provider2; library code, not this app's): a lazily created value, a DI provider; implementors override provide() or get2().
package app.core;

public interface Provider2 {
	default Object provide() {
		return get2();
	}

	default Object get2() {
		return provide();
	}
}
