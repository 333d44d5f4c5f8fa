/*
 * Handles taps on the day cells of one month and updates the selected days stored in the adapter's
 * state, according to the selection mode in this listener's CalendarState. Each tap turns the
 * cell's Date into a GregorianCalendar and checks it against the month, the min and max dates and
 * the disabled days. It then restyles the affected labels through MiscUtils and changes
 * selectedDays directly or through adapter.toggleSelection. Only the single-change and range paths
 * call notifyDataSetChanged.
 */
package app.core;

import core.AppUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import ccc71.rm.R;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public final class CalendarDayClickListener implements AdapterView.OnItemClickListener {
    public final CalendarPagerAdapter adapter;
    public final int month;
    public final CalendarState state;

    public CalendarDayClickListener(CalendarPagerAdapter adapter, CalendarState state, int month) {
        super();
        this.adapter = adapter;
        this.state = state;
        // A negative month becomes Calendar.DECEMBER, so -1 is stored as 11.
        this.month = month < 0 ? Calendar.DECEMBER : month;
    }

    /**
     * A day passes only if it falls in this listener's month and within the bounds; a null minDate
     * or maxDate leaves that side open, and a day equal to a bound is still accepted.
     */
    public final boolean isSelectable(GregorianCalendar calendar) {
        if (calendar.get(Calendar.MONTH) != this.month) {
            return false;
        }
        if (this.state.minDate != null && calendar.before(this.state.minDate)) {
            return false;
        }
        if (this.state.maxDate == null || !calendar.after(this.state.maxDate)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Restyles the day's existing view through MiscUtils.styleCalendarDay, passing the current
     * date after TextFileReader.clearTime as the reference day.
     */
    public final void updateDayView(CalendarDay day) {
        Calendar dayCalendar = day.calendar;
        Calendar today = Calendar.getInstance();
        TextFileReader.clearTime(today);
        MiscUtils.styleCalendarDay(dayCalendar, today, (TextView) day.view, state);
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        GregorianCalendar calendar = new GregorianCalendar();
        calendar.setTime((Date) parent.getItemAtPosition(position));
        switch (this.state.selectionMode) {
            // Mode 0 replaces the selection with the tapped day without checking bounds, disabled
            // days or styling.
            case 0:
                CalendarDay tappedDay = new CalendarDay(view, calendar);
                this.adapter.state.selectedDays.clear();
                this.adapter.state.selectedDays.add(tappedDay);
                return;
            case 1:
                // Mode 1 keeps exactly one day: it switches only when a current day exists, the
                // tap is on a different date, and that date is selectable and not disabled; the
                // old day is restyled afterwards so both cells show the change.
                CalendarDay day = (CalendarDay) this.adapter.state.selectedDays.get(0);
                TextView singleLabel = (TextView) view.findViewById(R.id.dayLabel);
                if (day != null && !calendar.equals(day.calendar) && isSelectable(calendar) && !this.state.disabledDays.contains(calendar)) {
                    MiscUtils.styleSelectedDay(singleLabel, this.state);
                    CalendarDay newDay = new CalendarDay(singleLabel, calendar);
                    this.adapter.state.selectedDays.clear();
                    this.adapter.state.selectedDays.add(newDay);
                    updateDayView(day);
                    this.adapter.notifyDataSetChanged();
                    return;
                }
                return;
            case 2:
                TextView toggleLabel = (TextView) view.findViewById(R.id.dayLabel);
                // Mode 2 toggles single days; unselectable or disabled days are ignored.
                if (!isSelectable(calendar) || this.state.disabledDays.contains(calendar)) {
                    return;
                }
                CalendarDay toggledDay = new CalendarDay(toggleLabel, calendar);
                // Whether the day counts as already selected depends on CalendarDay equality; a
                // new selection is highlighted, and an existing one is restored before
                // toggleSelection removes it.
                if (!this.adapter.state.selectedDays.contains(toggledDay)) {
                    MiscUtils.styleSelectedDay(toggleLabel, this.state);
                } else {
                    updateDayView(toggledDay);
                }
                this.adapter.toggleSelection(toggledDay);
                return;
            case 3:
                // Mode 3 builds a range: the first tap sets an anchor and the second tap fills the
                // days between.
                TextView rangeLabel = (TextView) view.findViewById(R.id.dayLabel);
                if (isSelectable(calendar) && !this.state.disabledDays.contains(calendar)) {
                    // With a range already chosen, every selected cell is restored and the tapped
                    // day becomes the only selected day, so the next check sees exactly one
                    // selected day.
                    if (this.adapter.state.selectedDays.size() > 1) {
                        IteratorSequence selected = IteratorSequence.fromIterable(this.adapter.state.selectedDays);
                        while (selected.iterator.hasNext()) {
                            updateDayView((CalendarDay) selected.iterator.next());
                        }
                        MiscUtils.styleSelectedDay(rangeLabel, this.state);
                        CalendarDay newDay = new CalendarDay(rangeLabel, calendar);
                        this.adapter.state.selectedDays.clear();
                        this.adapter.state.selectedDays.add(newDay);
                    }
                    if (this.adapter.state.selectedDays.size() == 1) {
                        CalendarDay startDay = (CalendarDay) this.adapter.state.selectedDays.get(0);
                        Calendar rangeStart = startDay.calendar;
                        // The days between are taken from the earlier date to the later one,
                        // whichever way round the two taps came, then mapped through
                        // ActionListener2 and toggled one by one.
                        IteratorSequence range = IteratorSequence.fromIterable(calendar.before(rangeStart)
                                ? AppUtils.getDaysBetween(calendar.getTime(), rangeStart.getTime())
                                : AppUtils.getDaysBetween(rangeStart.getTime(), calendar.getTime()))
                                .map(new ActionListener2(this, 4));
                        while (range.iterator.hasNext()) {
                            Calendar rangeDay = (Calendar) range.iterator.next();
                            this.adapter.toggleSelection(new CalendarDay(rangeDay));
                        }
                        // The span counts the tapped day as well: five days between gives a
                        // distance of 6, which is accepted for a maxRange of 7 and refused for a
                        // maxRange of 6; a maxRange of 0 means no limit.
                        int dist = (calendar.before(rangeStart)
                                ? AppUtils.getDaysBetween(calendar.getTime(), rangeStart.getTime())
                                : AppUtils.getDaysBetween(rangeStart.getTime(), calendar.getTime())).size() + 1;
                        if (this.state.maxRange == 0 || dist < this.state.maxRange) {
                            MiscUtils.styleSelectedDay(rangeLabel, this.state);
                            this.adapter.toggleSelection(new CalendarDay(rangeLabel, calendar));
                            this.adapter.notifyDataSetChanged();
                        }
                    }
                    // An empty selection makes the tapped day the anchor for the next tap.
                    if (this.adapter.state.selectedDays.isEmpty()) {
                        MiscUtils.styleSelectedDay(rangeLabel, this.state);
                        CalendarDay newDay = new CalendarDay(rangeLabel, calendar);
                        this.adapter.state.selectedDays.clear();
                        this.adapter.state.selectedDays.add(newDay);
                        return;
                    }
                    return;
                }
                return;
            default:
                return;
        }
    }
}
