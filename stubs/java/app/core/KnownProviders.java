// Stand-in for GMS's known Google signing certificates (library code, not this app's). The certificates themselves
// are not part of this build: both entries are empty, so they match no installed package.
package app.core;

public final class KnownProviders {
	public static final ByteArrayBase PRIMARY = new FixedLengthBytes(new byte[0]);
	public static final ByteArrayBase SECONDARY = new FixedLengthBytes(new byte[0]);

	private KnownProviders() {
	}
}
