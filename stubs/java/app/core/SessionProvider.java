// Stand-in for a Play Core asset-pack session service built by its DI graph (library code, not this app's): holds its
// dependencies.
package app.core;

public final class SessionProvider {
	public final ServiceInstance service;
	public final LazyProvider first;
	public final SessionStore sessions;
	public final LazyProvider second;
	public final CounterMap counters;

	public SessionProvider(ServiceInstance service, LazyProvider first, SessionStore sessions, LazyProvider second, CounterMap counters) {
		this.service = service;
		this.first = first;
		this.sessions = sessions;
		this.second = second;
		this.counters = counters;
	}
}
