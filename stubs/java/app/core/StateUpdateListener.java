// Stand-in for Play Core's StateUpdatedListener (library code, not this app's): hears each new session state.
package app.core;

public interface StateUpdateListener {
	void onValue(Object state);
}
