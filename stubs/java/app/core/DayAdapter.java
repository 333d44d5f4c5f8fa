// Stand-in for the calendar library's month grid adapter (applandeo material-calendar-view, library code, not this
// app's): one label per day, showing the day of the month.
package app.core;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import ccc71.rm.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public final class DayAdapter extends ArrayAdapter {
	public final CalendarPagerAdapter pager;
	public final CalendarState state;
	public final int month;

	public DayAdapter(CalendarPagerAdapter pager, Context context, CalendarState state, ArrayList days, int month) {
		super(context, 0, days);
		this.pager = pager;
		this.state = state;
		this.month = month < 0 ? Calendar.DECEMBER : month;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Sets only text and enabled state; the library also styles days.
		TextView label = convertView instanceof TextView ? (TextView) convertView : new TextView(getContext());
		label.setId(R.id.dayLabel);
		Calendar day = Calendar.getInstance();
		day.setTime((Date) getItem(position));
		label.setText(String.valueOf(day.get(Calendar.DAY_OF_MONTH)));
		label.setEnabled(day.get(Calendar.MONTH) == month);
		return label;
	}
}
