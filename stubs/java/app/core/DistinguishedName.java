// Stand-in for the DER writer's X.500 name (sun.security-style DER code, library code, not this app's): encodes as
// the principal's DER bytes.
package app.core;

import java.io.IOException;

import javax.security.auth.x500.X500Principal;

public class DistinguishedName {
	public final X500Principal principal;

	public DistinguishedName(X500Principal principal) {
		this.principal = principal;
	}

	public void encode(DerOutputStream out) throws IOException {
		out.write(principal.getEncoded());
	}

	@Override
	public String toString() {
		return principal.getName();
	}
}
