package app.core;

import android.os.Looper;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.ServiceConfigurationError;

public abstract class MainDispatcherLoader {

    /**
     * Set once in the static block; any failure there fails class initialization, so every later
     * access of this class fails too.
     */
    public static final MainDispatcher mainDispatcher;
    static {
        int version = BuildInfo.version;
        String fastServiceLoader = null;
        try {
            fastServiceLoader = System.getProperty("kotlinx.coroutines.fast.service.loader");
        } catch (SecurityException unused) {
        }
        // The parsed flag is discarded, so the property never changes which loader path runs.
        if (fastServiceLoader != null) {
            Boolean.parseBoolean(fastServiceLoader);
        }

        Iterator it;
        try {
            // The only candidate is a fresh LimitProvider, so the list has exactly one element and
            // it always wins.
            it = Arrays.asList(new LimitProvider()).iterator();
        } catch (Throwable t) {
            throw new ServiceConfigurationError(t.getMessage(), t);
        }
        NullChecks.checkParameter(it, "<this>");
        List list = SequenceUtils.toList(new SequenceWrapper(new IteratorWrapper(it, 2)));

        // Pick the factory with the highest value
        Iterator iterator = list.iterator();
        Object maxByOrNull;
        // An empty list leaves the result null, which the check below turns into the
        // missing-module error.
        if (!iterator.hasNext()) {
            maxByOrNull = null;
        } else {
            maxByOrNull = iterator.next();
            if (iterator.hasNext()) {
                int maxSize = ((LimitProvider) maxByOrNull).maxSize();
                do {
                    Object next = iterator.next();
                    int maxSize2 = ((LimitProvider) next).maxSize();
                    // Strict less-than keeps the first of equal maxima, e.g. sizes 3, 5, 5 select
                    // the first 5.
                    if (maxSize < maxSize2) {
                        maxByOrNull = next;
                        maxSize = maxSize2;
                    }
                } while (iterator.hasNext());
            }
        }

        LimitProvider mainDispatcherFactory = (LimitProvider) maxByOrNull;
        if (mainDispatcherFactory == null) {
            throw new IllegalStateException("Module with the Main dispatcher is missing. Add dependency providing the Main dispatcher, e.g. 'kotlinx-coroutines-android' and ensure it has the same version as 'kotlinx-coroutines-core'");
        }
        try {
            mainDispatcherFactory.getClass();
            Looper mainLooper = Looper.getMainLooper();
            // Without a main looper no handler-backed dispatcher can be built.
            if (mainLooper == null) {
                throw new IllegalStateException("The main looper is not available");
            }
            mainDispatcher = new MainDispatcher(HandlerDispatchers.fromLooper(mainLooper));
        } catch (Throwable e) {
            // Rethrows the original error unchanged after touching the factory.
            mainDispatcherFactory.getClass();
            throw e;
        }
    }
}
