// Stand-in for the calendar library's selected day (applandeo material-calendar-view, library code, not this app's):
// a day and the view showing it; equal when the days are equal.
package app.core;

import android.view.View;

import java.util.Calendar;

public final class CalendarDay {
	public final View view;
	public final Calendar calendar;
	public final Calendar date;

	public CalendarDay(View view, Calendar calendar) {
		this.view = view;
		this.calendar = calendar;
		this.date = calendar;
	}

	public CalendarDay(Calendar calendar) {
		this(null, calendar);
	}

	@Override
	public boolean equals(Object other) {
		return other instanceof CalendarDay && calendar.equals(((CalendarDay) other).calendar);
	}

	@Override
	public int hashCode() {
		return calendar.hashCode();
	}
}
