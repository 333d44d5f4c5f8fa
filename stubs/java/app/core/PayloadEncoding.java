// Stand-in for Google datatransport / firebase-encoders (PayloadEncoding; library code, not this app's): the encoding a transport was created with.
package app.core;

public class PayloadEncoding extends Encoding {
	public PayloadEncoding(String name) {
		super(name);
	}
}
