package app.core;

import java.util.Date;

/**
 * One running ProgressTask as listed in lib3c_progress_service.items; the task keeps it up to date
 * in refresh and the progress screen and notification read it.
 */
public final class ProgressItem {
	public ProgressTask task;
	public String title;
	public String message;
	public String message2;
	public int icon;
	public boolean cancellable;
	public boolean indeterminate;
	public boolean showUi;
	/**
	 * May stay null; ProgressEntry then uses the time it is built.
	 */
	public Date date;
	// Overall percentage, from the counters below
	public int percent;
	/**
	 * All counters start at 0 until the task first refreshes them.
	 */
	public int progress;
	public int maxProgress;
	public int current;
	public int total;
	public int state;
	public int type;
}
