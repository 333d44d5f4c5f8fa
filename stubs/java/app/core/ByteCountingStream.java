// Stand-in for Google datatransport / firebase-encoders (ByteCountingStream; library code, not this app's): an output stream that only counts bytes.
package app.core;

public final class ByteCountingStream extends java.io.OutputStream {
	public long count;

	@Override
	public void write(int b) {
		count++;
	}

	@Override
	public void write(byte[] b, int off, int len) {
		count += len;
	}
}
