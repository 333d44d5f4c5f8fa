// Stand-in for the DER writer's algorithm parameters (sun.security-style DER code, library code, not this app's):
// an OID and its DER-encoded parameter bytes.
package app.core;

import java.io.IOException;

public class AlgorithmParams {
	public final String oid;
	public final byte[] encodedParams;

	public AlgorithmParams(String oid, byte[] encodedParams) {
		this.oid = oid;
		this.encodedParams = encodedParams;
	}

	public void encode(DerOutputStream out) throws IOException {
		if (encodedParams != null) {
			out.write(encodedParams);
		}
	}

	@Override
	public String toString() {
		return "AlgorithmParams";
	}
}
