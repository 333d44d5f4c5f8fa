// Stand-in for Google datatransport / firebase-encoders (ValueContext; library code, not this app's): the context a value encoder writes to.
package app.core;

public interface ValueContext {
	ValueContext add(String value) throws java.io.IOException;

	ValueContext addBoolean(boolean value) throws java.io.IOException;
}
