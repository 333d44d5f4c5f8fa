/*
 * Wraps a HashSet in a read-only view; later changes to that set still show through it.
 */
package app.core;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public final class UnmodifiableSetHolder {
    public final Set unmodifiableSet;

    public UnmodifiableSetHolder(HashSet set) {
        this.unmodifiableSet = Collections.unmodifiableSet(set);
    }
}
