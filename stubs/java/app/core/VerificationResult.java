// Stand-in for Play Core's split verification result (library code, not this app's): the checked files and whether
// all passed.
package app.core;

import java.util.HashSet;
import java.util.concurrent.atomic.AtomicBoolean;

public final class VerificationResult {
	public final HashSet files = new HashSet();
	public final AtomicBoolean valid = new AtomicBoolean(true);
}
