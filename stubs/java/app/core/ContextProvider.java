// Stand-in for Play Core's DI provider interface (library code, not this app's). The copies in this tree name its
// method create or provide; each implementor overrides one of the two.
package app.core;

public interface ContextProvider {
	default Object create() {
		return provide();
	}

	default Object provide() {
		return create();
	}
}
