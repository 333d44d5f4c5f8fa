// Stand-in for Google datatransport / firebase-encoders (EncodedPayload; library code, not this app's): encoded event bytes.
package app.core;

public final class EncodedPayload {
	public final Encoding encoding;
	public final byte[] bytes;

	public EncodedPayload(Encoding encoding, byte[] bytes) {
		if (encoding == null) {
			throw new NullPointerException("encoding is null");
		}
		if (bytes == null) {
			throw new NullPointerException("bytes is null");
		}
		this.encoding = encoding;
		this.bytes = bytes;
	}
}
