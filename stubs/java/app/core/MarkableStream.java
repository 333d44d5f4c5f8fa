// Stand-in for Play Core's markable input stream (library code, not this app's): a buffered stream that can return
// to its mark.
package app.core;

import java.io.BufferedInputStream;
import java.io.InputStream;

public class MarkableStream extends BufferedInputStream {
	public MarkableStream(InputStream in) {
		super(in);
	}
}
