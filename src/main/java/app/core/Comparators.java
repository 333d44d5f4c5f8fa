package app.core;

import java.util.Comparator;

/**
 * Orders of the app's lists.
 */
public final class Comparators {
    /**
     * names (favourite paths) in alphabetical order, case ignored, then exact order for ties
     */
    public static final Comparator<String> NAME_ORDER = new Comparator<String>() {
        @Override
        public int compare(String a, String b) {
            int c = String.CASE_INSENSITIVE_ORDER.compare(a, b);
            // The tie-break keeps the order total and "A" apart from "a": "A" sorts before "a".
            return c != 0 ? c : a.compareTo(b);
        }
    };
}
