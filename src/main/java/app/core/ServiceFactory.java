/*
 * Provider that assembles a new ServiceImpl on each get2 call from eight injected sources. Five
 * are resolved on the spot: the session store, counter map, service state, empty value and service
 * config. The state, settings and metrics sources are not resolved here. Each is wrapped in an
 * AvailabilityChecker with argument 7 and then in a LazyProvider, and these wrappers are passed
 * on.
 */
package app.core;

public final class ServiceFactory implements Provider2 {
    public final LazyProvider workFactory;
    public final LazyProvider dataFactory;
    public final LazyProvider cacheFactory;
    public final LazyProvider scheduleFactory;
    public final LazyProvider stateFactory;
    public final ProviderConfig settings;
    public final LazyProvider logFactory;
    public final LazyProvider metricsFactory;

    public ServiceFactory(LazyProvider workFactory, LazyProvider dataFactory, LazyProvider cacheFactory, LazyProvider scheduleFactory, LazyProvider stateFactory, ProviderConfig settings, LazyProvider logFactory, LazyProvider metricsFactory) {
        this.workFactory = workFactory;
        this.dataFactory = dataFactory;
        this.cacheFactory = cacheFactory;
        this.scheduleFactory = scheduleFactory;
        this.stateFactory = stateFactory;
        this.settings = settings;
        this.logFactory = logFactory;
        this.metricsFactory = metricsFactory;
    }

    @Override
    public final Object get2() {
        // Each get2 call asks these providers again; whether the returned parts are shared depends
        // on the providers themselves.
        SessionStore sessionStore = (SessionStore) this.workFactory.get2();
        CounterMap counterMap = (CounterMap) this.dataFactory.get2();
        ServiceState serviceState = (ServiceState) this.cacheFactory.get2();
        Empty empty = (Empty) this.scheduleFactory.get2();
        // Passed to ServiceImpl as a wrapper rather than a resolved value.
        AvailabilityChecker stateSupplier = new AvailabilityChecker(this.stateFactory, 7);
        LazyProvider lazyState = new LazyProvider(stateSupplier);
        AvailabilityChecker settingsSupplier = new AvailabilityChecker(this.settings, 7);
        LazyProvider lazySettings = new LazyProvider(settingsSupplier);
        ServiceConfig serviceConfig = (ServiceConfig) this.logFactory.get2();
        AvailabilityChecker metricsSupplier = new AvailabilityChecker(this.metricsFactory, 7);
        // The argument order must match ServiceImpl's parameters. The metrics wrapper is built
        // inline as the last argument.
        return new ServiceImpl(sessionStore, counterMap, serviceState, empty, lazyState, lazySettings, serviceConfig, new LazyProvider(metricsSupplier));
    }
}
