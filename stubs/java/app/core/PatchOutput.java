// Stand-in for Play Core's asset-pack patch output (library code, not this app's): a stream the patched bytes go to.
package app.core;

import java.io.IOException;
import java.io.OutputStream;

public class PatchOutput extends OutputStream {
	private final OutputStream out;

	public PatchOutput(OutputStream out) {
		this.out = out;
	}

	@Override
	public void write(int b) throws IOException {
		out.write(b);
	}

	@Override
	public void write(byte[] buffer, int offset, int length) throws IOException {
		out.write(buffer, offset, length);
	}

	@Override
	public void flush() throws IOException {
		out.flush();
	}
}
