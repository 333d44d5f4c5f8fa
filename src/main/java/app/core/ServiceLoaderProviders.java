package app.core;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.ServiceConfigurationError;

public abstract class ServiceLoaderProviders {
    /**
     * Built once at class load; any failure to create the entries becomes a
     * ServiceConfigurationError.
     */
    public static final List providers;

    static {
        Iterator iterator;
        try {
            iterator = Arrays.asList(new ProviderEntry[]{new ProviderEntry()}).iterator();
        } catch (Throwable th) {
            throw new ServiceConfigurationError(th.getMessage(), th);
        }
        Assertions.notNull(iterator, "<this>");
        // Wraps the iterator as a sequence, so the entries can be gathered into the list once.
        IteratorSequence sequence = new IteratorSequence(iterator, 2);
        providers = Sequences.toList(new ProviderSequence(sequence));
    }
}
