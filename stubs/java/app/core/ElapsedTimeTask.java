// Stand-in for Google datatransport / firebase-encoders (ElapsedTimeTask; library code, not this app's): removes events older than a cutoff.
package app.core;

public final class ElapsedTimeTask {
	public final EventStore store;
	public final long cutoff;

	public ElapsedTimeTask(EventStore store, long cutoff) {
		this.store = store;
		this.cutoff = cutoff;
	}

	public Object apply(android.database.sqlite.SQLiteDatabase db) {
		return Integer.valueOf(db.delete("events", "timestamp_ms < ?", new String[] { String.valueOf(cutoff) }));
	}
}
