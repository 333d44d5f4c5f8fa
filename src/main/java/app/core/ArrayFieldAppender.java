package app.core;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public final class ArrayFieldAppender extends BuildManager {
    public final void appendList(List list) {
        // A null current array is treated as empty.
        Object[] run = (Object[])getValue();

        final int current = run == null ? 0 : run.length;
        // The new array uses the field's component type so the field can take it; the length is
        // old length plus added count.
        final Object[] replace = (Object[]) Array.newInstance(((Field) data).getType().getComponentType(), current + list.size());

        if (run != null) {
            System.arraycopy(run, 0, replace, 0, run.length);
        }
        for (int i = current; i < replace.length; ++i) {
            // New elements follow the existing ones, in list order.
            replace[i] = list.get(i - current);
        }
        setValue(replace);
    }

    public final void appendCollection(Collection collection) {
        Object[] run = (Object[])getValue();

        final int current = run == null ? 0 : run.length;
        final Object[] replace = (Object[]) Array.newInstance(((Field) data).getType().getComponentType(), current + collection.size());

        // The new elements go in front of the existing ones
        if (run != null) {
            // Existing elements shift right by the collection size, leaving room at the front.
            System.arraycopy(run, 0, replace, collection.size(), run.length);
        }
        final Iterator iterator = collection.iterator();
        int n = 0;
        while (iterator.hasNext()) {
            replace[n] = iterator.next();
            ++n;
        }
        setValue(replace);
    }

    public ArrayFieldAppender(Object target, Object fieldRef, Object extra, int flags) {
        super(target, fieldRef, extra, flags);
    }

}
