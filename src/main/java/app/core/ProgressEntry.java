package app.core;

import java.util.Date;

/**
 * What the progress notification shows of one ProgressItem: progress is the item's percentage.
 * It hashes as the item does, so the notification's activity id finds the item again.
 */
public final class ProgressEntry {
	public final int id;
	public final String title;
	public final String message;
	public final String message2;
	public final int icon;
	public final boolean cancellable;
	public final boolean indeterminate;
	public final int progress;
	public final Date date;

	public ProgressEntry(ProgressItem item) {
		// The item's identity hash, as ProgressItem does not override hashCode; entries made from
		// one item at different times are equal.
		this.id = item.hashCode();
		this.title = item.title;
		this.message = item.message;
		this.message2 = item.message2;
		this.icon = item.icon;
		this.cancellable = item.cancellable;
		this.indeterminate = item.indeterminate;
		this.progress = item.percent;
		// A missing date becomes the time this entry is built, so it changes on each rebuild.
		this.date = item.date != null ? item.date : new Date();
	}

	@Override
	public int hashCode() {
		return id;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof ProgressEntry && ((ProgressEntry) o).id == id;
	}
}
