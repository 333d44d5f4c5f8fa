/*
 * Static list helpers: the last valid index of a list, a fixed-size list over varargs that falls
 * back to a shared empty list, and an index-overflow error.
 */
package app.core;

import java.util.List;

public abstract class CollectionsKt extends Assertions {
    public static int lastIndex(List list) {
        Assertions.notNull(list, "<this>");
        // An empty list yields -1.
        return list.size() - 1;
    }

    public static List listOf(Object... elements) {
        return elements.length > 0 ? ArrayLists.wrap(elements) : EmptyList.INSTANCE;
    }

    public static void throwIndexOverflow() {
        throw new ArithmeticException("Index overflow has happened.");
    }
}
