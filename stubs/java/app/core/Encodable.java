// Stand-in for the DER writer's certificate attribute interface (sun.security-style DER code, library code, not this
// app's). The copies in this tree name the write method encodeTo or writeTo; each implements one of them.
package app.core;

import java.io.IOException;

public interface Encodable {
	default void encodeTo(DerOutputStream out) throws IOException {
		writeTo(out);
	}

	default void writeTo(DerOutputStream out) throws IOException {
		encodeTo(out);
	}

	String getName();
}
