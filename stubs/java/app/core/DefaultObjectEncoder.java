// Stand-in for Google datatransport / firebase-encoders (DefaultObjectEncoder; library code, not this app's): the fallback object encoder.
package app.core;

public final class DefaultObjectEncoder extends BuiltinEncoder {
	public DefaultObjectEncoder() {
		super(0);
	}
}
