/*
 * Replaces an array-typed reflected field with a longer copy that holds extra elements. getValue
 * reads the current array, and a new array of the field's component type is sized to the old
 * length plus the number of added items. setValue then stores the new array back. A null current
 * value counts as an empty array.
 */
package app.core;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public final class ArrayFieldAppender extends BuildManager {
    public final void appendList(List list) {
        Object[] existing = (Object[])getValue();

        final int oldLength = existing == null ? 0 : existing.length;
        // Example: a field holding 3 elements plus a 2-item list gives a 5-slot array, and slots 3
        // and 4 take list items 0 and 1.
        final Object[] grown = (Object[]) Array.newInstance(((Field) data).getType().getComponentType(), oldLength + list.size());

        if (existing != null) {
            System.arraycopy(existing, 0, grown, 0, existing.length);
        }
        for (int i = oldLength; i < grown.length; ++i) {
            grown[i] = list.get(i - oldLength);
        }
        setValue(grown);
    }

    public final void appendCollection(Collection collection) {
        Object[] existing = (Object[])getValue();

        final int oldLength = existing == null ? 0 : existing.length;
        final Object[] grown = (Object[]) Array.newInstance(((Field) data).getType().getComponentType(), oldLength + collection.size());

        // The new elements go in front of the existing ones
        if (existing != null) {
            System.arraycopy(existing, 0, grown, collection.size(), existing.length);
        }
        final Iterator iterator = collection.iterator();
        int n = 0;
        // Example: existing [a, b] plus collection {x} gives [x, a, b].
        while (iterator.hasNext()) {
            grown[n] = iterator.next();
            ++n;
        }
        setValue(grown);
    }

    public ArrayFieldAppender(Object target, Object fieldRef, Object extra, int kind) {
        super(target, fieldRef, extra, kind);
    }

}
