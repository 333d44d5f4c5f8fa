// Stand-in for Google datatransport / firebase-encoders (ConfiguredStore; library code, not this app's): the job scheduler built from context, store and config.
package app.core;

public final class ConfiguredStore implements WorkScheduler, Store {
	public final android.content.Context context;
	public final EventStoreHandle eventStore;
	public final SelectingStore config;

	public ConfiguredStore(android.content.Context context, EventStoreHandle eventStore, SelectingStore config) {
		this.context = context;
		this.eventStore = eventStore;
		this.config = config;
	}
}
