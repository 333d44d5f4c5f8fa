// Stand-in for Google datatransport / firebase-encoders (StateHolder; library code, not this app's): the store and work scheduler of the uploader.
package app.core;

public final class StateHolder {
	public final Object eventStore;
	public final EventUploader workScheduler;

	public StateHolder(Object eventStore, EventUploader workScheduler) {
		this.eventStore = eventStore;
		this.workScheduler = workScheduler;
	}
}
