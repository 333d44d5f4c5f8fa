/*
 * Writes the DER encoding of the held algorithm parameters into a scratch stream, then copies
 * those bytes to the caller's stream, and renders the parameters with their OID as text.
 */
package app.core;

import java.io.IOException;

public final class AlgorithmIdentifier implements Encodable {
    public AlgorithmParams parameters;

    @Override
    public final void encodeTo(DerOutputStream out) throws IOException {
        DerOutputStream temp = new DerOutputStream();
        parameters.encode(temp);
        out.write(temp.toByteArray());
    }

    @Override
    public final String getName() { return "algorithmID"; }

    @Override
    public final String toString() {
        // With no parameters set, the text form is an empty string.
        if (parameters == null)
            return "";
        return parameters.toString() + ", OID = " + parameters.oid.toString() + "\n";
    }
}
