// Stand-in for the calendar library's month grid (applandeo material-calendar-view, library code, not this app's).
package com.applandeo.materialcalendarview.extensions;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class CalendarGridView extends GridView {
	public CalendarGridView(Context context) {
		super(context);
	}

	public CalendarGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
