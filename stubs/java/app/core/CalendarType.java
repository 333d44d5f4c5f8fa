// Stand-in for the calendar library's day-field settings (applandeo material-calendar-view, library code, not this app's).
package app.core;

import java.util.List;

public class CalendarType {
	public List dayEntries;
	public boolean required;
}
