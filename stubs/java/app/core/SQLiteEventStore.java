// Stand-in for Google datatransport / firebase-encoders (SQLiteEventStore; library code, not this app's): the SQLite event store.
package app.core;

public class SQLiteEventStore {
	public static final Encoding DEFAULT_ENCODING = new Encoding("proto");
	public final android.database.sqlite.SQLiteOpenHelper helper;
	public final EventStoreConfig config;
	public final TimeSource clock;
	public final Supplier2 namespaceProvider;

	public SQLiteEventStore(android.database.sqlite.SQLiteOpenHelper helper, EventStoreConfig config, TimeSource clock, Supplier2 namespaceProvider) {
		this.helper = helper;
		this.config = config;
		this.clock = clock;
		this.namespaceProvider = namespaceProvider;
	}

	/**
	 * Unlike the library, a locked database is not retried.
	 */
	public android.database.sqlite.SQLiteDatabase getDatabase() {
		return helper.getWritableDatabase();
	}

	/**
	 * Runs the function on the database inside one transaction and returns its result.
	 */
	public Object runInTransaction(ActionCallback2 function) {
		android.database.sqlite.SQLiteDatabase db = getDatabase();
		db.beginTransaction();
		try {
			Object result = function.apply(db);
			db.setTransactionSuccessful();
			return result;
		} finally {
			db.endTransaction();
		}
	}

	public void recordDrop(long count, DropReason reason, String logSource) {
		android.database.sqlite.SQLiteDatabase db = getDatabase();
		android.content.ContentValues values = new android.content.ContentValues();
		values.put("log_source", logSource);
		values.put("reason", reason.number);
		values.put("events_dropped_count", count);
		// Always a new row; the library adds to an existing row.
		db.insert("log_event_dropped", null, values);
	}

	public static Long findTransportContextId(android.database.sqlite.SQLiteDatabase db, TransportContext context) {
		android.database.Cursor cursor = db.query("transport_contexts", new String[] { "_id" }, "backend_name = ? and priority = ?",
				new String[] { context.backendName, String.valueOf(PriorityMapper.toInt(context.priority)) }, null, null, null);
		try {
			return cursor.moveToNext() ? Long.valueOf(cursor.getLong(0)) : null;
		} finally {
			cursor.close();
		}
	}

	public static Object tryWithCursor(android.database.Cursor cursor, LastUploadReader reader) {
		try {
			return reader.apply(cursor);
		} finally {
			cursor.close();
		}
	}
}
