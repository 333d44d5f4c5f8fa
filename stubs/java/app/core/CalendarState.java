// Stand-in for the calendar library's view properties (applandeo material-calendar-view, library code, not this app's).
package app.core;

import android.content.Context;

import java.util.ArrayList;
import java.util.Calendar;

public class CalendarState extends CalendarType {
	public final Context context;
	public final Calendar baseCalendar = Calendar.getInstance();
	public int selectionMode;
	public Calendar minDate;
	public Calendar maxDate;
	public int maxRange;
	public int todayColor;
	public int nextMonthDayColor;
	public int currentMonthDayColor;
	public int selectedTextColor;
	public int selectedBackgroundColor;
	public final ArrayList selectedDays = new ArrayList();
	public final ArrayList selectedDates = new ArrayList();
	public final ArrayList disabledDays = new ArrayList();
	public final ArrayList nextMonthDays = new ArrayList();

	public CalendarState(Context context) {
		this.context = context;
	}
}
