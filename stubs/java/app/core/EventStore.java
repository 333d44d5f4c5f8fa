// Stand-in for Google datatransport / firebase-encoders (EventStore; library code, not this app's): the event store as the scheduler and uploader see it.
package app.core;

public class EventStore extends SQLiteEventStore {
	public EventStore(android.database.sqlite.SQLiteOpenHelper helper, EventStoreConfig config, TimeSource clock, Supplier2 namespaceProvider) {
		super(helper, config, clock, namespaceProvider);
	}

	public static Object readCursor(android.database.Cursor cursor, Transformer function) {
		try {
			return function.apply(cursor);
		} finally {
			cursor.close();
		}
	}

	public Object run(ElapsedTimeTask task) {
		android.database.sqlite.SQLiteDatabase db = getDatabase();
		db.beginTransaction();
		try {
			Object result = task.apply(db);
			db.setTransactionSuccessful();
			return result;
		} finally {
			db.endTransaction();
		}
	}
}
