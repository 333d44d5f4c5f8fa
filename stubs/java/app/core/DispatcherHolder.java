// Stand-in for kotlinx.coroutines (DispatcherHolder; library code, not this app's): DefaultScheduler, holding the shared scheduler.
package app.core;

public abstract class DispatcherHolder {
	public static final DispatcherSource scheduler = new DispatcherSource();
}
