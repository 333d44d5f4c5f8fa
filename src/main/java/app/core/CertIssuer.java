/*
 * Represents a certificate issuer as an Encodable named "issuer". writeTo DER-encodes issuerName
 * into a scratch stream and copies the resulting bytes to the caller's stream; toString gives the
 * name, or an empty string when it is null.
 */
package app.core;

import java.io.IOException;

import javax.security.auth.x500.X500Principal;

public final class CertIssuer implements Encodable {
    public DistinguishedName issuerName;
    public X500Principal issuerPrincipal;

    @Override // app.core.Encodable
    public final void writeTo(DerOutputStream out) throws IOException {
        DerOutputStream temp = new DerOutputStream();
        this.issuerName.encode(temp);
        out.write(temp.toByteArray());
    }

    @Override // app.core.Encodable
    public final String getName() {
        return "issuer";
    }

    @Override
    public final String toString() {
        DistinguishedName distinguishedName = this.issuerName;
        return distinguishedName == null ? "" : distinguishedName.toString();
    }
}
