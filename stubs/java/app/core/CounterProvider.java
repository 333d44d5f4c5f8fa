// Stand-in for a Play Core asset-pack service built by its DI graph (library code, not this app's): holds its
// dependencies.
package app.core;

public final class CounterProvider {
	public final ServiceInstance service;
	public final LazyProvider first;
	public final LazyProvider second;
	public final CounterMap counters;
	public final ConfigStore config;

	public CounterProvider(ServiceInstance service, LazyProvider first, LazyProvider second, CounterMap counters, ConfigStore config) {
		this.service = service;
		this.first = first;
		this.second = second;
		this.counters = counters;
		this.config = config;
	}
}
