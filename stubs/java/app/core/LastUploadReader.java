// Stand-in for Google datatransport / firebase-encoders (LastUploadReader; library code, not this app's): reads the last metrics upload time from a cursor.
package app.core;

public final class LastUploadReader {
	public final long now;

	public LastUploadReader(long now) {
		this.now = now;
	}

	/**
	 * The window runs from the stored last upload time (now when none is stored) to now.
	 */
	public Object apply(Object input) {
		android.database.Cursor cursor = (android.database.Cursor) input;
		cursor.moveToNext();
		long start = cursor.getCount() > 0 ? cursor.getLong(0) : now;
		return new LogMetricsState(start, now);
	}
}
