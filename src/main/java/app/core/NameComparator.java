package app.core;

import java.util.Comparator;

/**
 * Sorts names: kind 2 ignores case, any other kind compares them as they are.
 */
public final class NameComparator implements Comparator<String> {
    public final int kind;

    public NameComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public int compare(String a, String b) {
        // A null name throws in either branch.
        if (kind == 2) {
            return a.compareToIgnoreCase(b);
        }
        return a.compareTo(b);
    }
}
