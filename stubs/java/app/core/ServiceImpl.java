// Stand-in for Play Core's asset-pack service implementation built by its DI graph (library code, not this app's):
// holds its dependencies.
package app.core;

public final class ServiceImpl {
	public final SessionStore sessions;
	public final CounterMap counters;
	public final ServiceState state;
	public final Empty empty;
	public final LazyProvider stateProvider;
	public final LazyProvider settings;
	public final ServiceConfig config;
	public final LazyProvider metrics;

	public ServiceImpl(SessionStore sessions, CounterMap counters, ServiceState state, Empty empty, LazyProvider stateProvider, LazyProvider settings, ServiceConfig config, LazyProvider metrics) {
		this.sessions = sessions;
		this.counters = counters;
		this.state = state;
		this.empty = empty;
		this.stateProvider = stateProvider;
		this.settings = settings;
		this.config = config;
		this.metrics = metrics;
	}
}
