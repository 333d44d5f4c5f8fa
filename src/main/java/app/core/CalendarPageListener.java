package app.core;

import androidx.viewpager.widget.ViewPager;

import com.applandeo.materialcalendarview.CalendarView;

import java.util.Calendar;

import lib3c.ui.widgets.lib3c_calendar;

public final class CalendarPageListener implements ViewPager.OnPageChangeListener {

    public CalendarPageListener(CalendarView calendarView) {
        super();
        this.calendarView = calendarView;
    }

    public final CalendarView calendarView;

    @Override
    public final void onPageScrolled(int position, float offset, int offsetPixels) {
    }


    @Override
    public final void onPageSelected(int position) {
        // The page month is found by adding position months to a clone of the start calendar.
        // Field 2 is Calendar.MONTH and field 5 is DAY_OF_MONTH.
        Calendar calendar = (Calendar) calendarView.h.v.clone();
        calendar.add(2, position);
        Calendar minDate = calendarView.h.w;
        boolean beforeMin;
        if (minDate == null) {
            beforeMin = false;
        } else {
            // compare the first days of both months
            Calendar minMonth = (Calendar) minDate.clone();
            TextFileReader.clearTime(minMonth);
            minMonth.set(5, 1);
            Calendar pageMonth = (Calendar) calendar.clone();
            TextFileReader.clearTime(pageMonth);
            pageMonth.set(5, 1);
            beforeMin = pageMonth.before(minMonth);
        }
        if (beforeMin) {
            // A page before the minimum month is pushed one page forward, which fires
            // onPageSelected again.
            calendarView.g.setCurrentItem(position + 1);
        } else {
            Calendar maxDate = calendarView.h.x;
            boolean afterMax;
            if (maxDate == null) {
                afterMax = false;
            } else {
                Calendar maxMonth = (Calendar) maxDate.clone();
                TextFileReader.clearTime(maxMonth);
                maxMonth.set(5, 1);
                Calendar pageMonth = (Calendar) calendar.clone();
                TextFileReader.clearTime(pageMonth);
                pageMonth.set(5, 1);
                afterMax = pageMonth.after(maxMonth);
            }
            if (afterMax) {
                // A page after the maximum month is pushed back one page.
                calendarView.g.setCurrentItem(position - 1);
            } else {
                calendarView.e.setText(TextFileReader.formatDate(calendarView.a, calendar));
                // f holds the last accepted page. Comparing against it decides whether the forward
                // or the previous listener fires, and f is updated last.
                if (position > calendarView.f) {
                    CalendarListener forwardListener = calendarView.h.z;
                    if (forwardListener != null) {
                        ((lib3c_calendar) forwardListener).onPageChanged();
                    }
                }
                if (position < calendarView.f) {
                    CalendarListener previousListener = calendarView.h.y;
                    if (previousListener != null) {
                        ((lib3c_calendar) previousListener).onPageChanged();
                    }
                }
                calendarView.f = position;
            }
        }
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }
}
