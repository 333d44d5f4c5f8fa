// Stand-in for GMS's certificate bytes holder (library code, not this app's): equal when the certificates' bytes are.
package app.core;

import java.util.Arrays;

public abstract class ByteArrayBase {
	private final int hash;

	protected ByteArrayBase(byte[] prefix) {
		this.hash = Arrays.hashCode(prefix);
	}

	public abstract byte[] getBytes();

	@Override
	public boolean equals(Object other) {
		return other instanceof ByteArrayBase && Arrays.equals(getBytes(), ((ByteArrayBase) other).getBytes());
	}

	@Override
	public int hashCode() {
		return hash;
	}
}
