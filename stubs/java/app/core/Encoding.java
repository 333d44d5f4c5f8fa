// Stand-in for Google datatransport / firebase-encoders (Encoding; library code, not this app's): a payload encoding name.
package app.core;

public class Encoding {
	public final String name;

	public Encoding(String name) {
		if (name == null) {
			throw new NullPointerException("name is null");
		}
		this.name = name;
	}
}
