package app.core;

import lib3c.ui.activities.lib3c_activity_control;

/**
 * Small callbacks picked by kind: 19 follows a file_provider copy (each step may go on),
 * 21 answers the "settings imported" dialog by restarting the activities so they read the
 * imported settings.
 */
public final class Predicate2 implements Transformer, CompletionListener {
	public final int kind;

	public Predicate2(int kind) {
		this.kind = kind;
	}

	/**
	 * Kind 9 (datatransport): reads the cursor rows (_id, backend_name, priority,
	 * extras) into a list of transport contexts. Kind 19: given the bytes copied so far, tells the
	 * copy to go on.
	 */
	@Override
	public Object apply(Object obj) {
		switch (kind) {
			case 9:
				android.database.Cursor cursor = (android.database.Cursor) obj;
				java.util.ArrayList<TransportContext> list = new java.util.ArrayList<>();
				// Reads from the cursor's current position to its end and does not close it.
				while (cursor.moveToNext()) {
					String extras = cursor.getString(3);
					// Column 2 is an ordinal into Priority, and one out of range throws; extras
					// are Base64 with default flags, and null stays null.
					list.add(new TransportContext(cursor.getString(1), extras == null ? null : android.util.Base64.decode(extras, 0),
							Priority.values()[cursor.getInt(2)]));
				}
				return list;
			default:
				// Every kind but 9, including 19, returns TRUE so the copy goes on.
				return Boolean.TRUE;
		}
	}

	@Override
	public void onComplete(boolean result) {
		switch (kind) {
			case 21:
				if (result)
					lib3c_activity_control.restartActivities();
				break;
			default:
				break;
		}
	}
}
