/*
 * A Provider2 whose id picks what get2 builds: id 0 builds a CounterProvider and any other id
 * builds a SessionProvider. The two branches feed the same fields into different constructor
 * slots. For example, booleans is wrapped lazily for a CounterProvider but read directly as a
 * SessionStore for a SessionProvider.
 */
package app.core;

public final class ProviderFactory implements Provider2 {
    public final LazyProvider booleans;
    public final ProviderConfig factory;
    public final int id;
    public final LazyProvider ints;
    public final LazyProvider logger;
    public final LazyProvider service;

    public ProviderFactory(LazyProvider service, ProviderConfig factory, LazyProvider booleans, LazyProvider ints, LazyProvider logger, int id) {
        this.id = id;
        this.service = service;
        this.factory = factory;
        this.booleans = booleans;
        this.ints = ints;
        this.logger = logger;
    }

    @Override // app.core.Provider2
    public final Object get2() {
        switch (this.id) {
            case 0:
                // Each call reads the eager fields with get() and returns a new provider. factory
                // and booleans are wrapped in a LazyProvider over an AvailabilityChecker with
                // argument 7 instead of being read now.
                return new CounterProvider((ServiceInstance) this.service.get(), new LazyProvider(new AvailabilityChecker(this.factory, 7)), new LazyProvider(new AvailabilityChecker(this.booleans, 7)), (CounterMap) this.ints.get(), (ConfigStore) this.logger.get());
            default:
                // Here ints is wrapped lazily, booleans is cast to SessionStore and logger to
                // CounterMap. A field holding another type fails here with a ClassCastException.
                return new SessionProvider((ServiceInstance) this.service.get(), new LazyProvider(new AvailabilityChecker(this.factory, 7)), (SessionStore) this.booleans.get(), new LazyProvider(new AvailabilityChecker(this.ints, 7)), (CounterMap) this.logger.get());
        }
    }
}
