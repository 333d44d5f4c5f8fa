/*
 * Pages a month calendar in which each page is a 42-cell grid of six weeks. The grid is built from
 * a clone of the shared CalendarState base calendar, moved forward by the page position in months.
 * A grid view is inflated for each instantiateItem and removed in destroyItem. POSITION_NONE makes
 * the pager rebuild every page when notified of changes. gridView and currentMonth hold the most
 * recently built page, which can be a neighbour of the visible one.
 */
package app.core;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import ccc71.rm.R;

import com.applandeo.materialcalendarview.extensions.CalendarGridView;

import java.util.ArrayList;
import java.util.Calendar;

public final class CalendarPagerAdapter extends PagerAdapter {
   public final CalendarState state;
   public final Context context;
   public CalendarGridView gridView;
   public int currentMonth;

   public CalendarPagerAdapter(Context context, CalendarState state) {
      this.context = context;
      this.state = state;
   }

   /**
    * Adds the day if it is absent and removes it otherwise, so repeated taps alternate. contains
    * and remove rely on CalendarDay equality.
    */
   public final void toggleSelection(CalendarDay date) {
      CalendarState state = this.state;
      if (!state.selectedDays.contains(date)) {
         state.selectedDays.add(date);
      } else {
         state.selectedDays.remove(date);
      }
   }

   @Override
   public final void destroyItem(ViewGroup container, int position, Object object) {
      container.removeView((View)object);
   }

   @Override
   public final int getCount() {
      // Fixed page count. Position p shows the month p months after the base calendar's month.
      return 2401;
   }

   @Override
   public final int getItemPosition(Object object) {
      return POSITION_NONE;
   }

   @Override
   public final Object instantiateItem(ViewGroup container, int position) {
      this.gridView = (CalendarGridView)((LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.calendar_view_grid, null);
      ArrayList days = new ArrayList();
      CalendarState state = this.state;
      // The clone keeps the month shift and day stepping off the shared base calendar.
      Calendar calendar = (Calendar)state.baseCalendar.clone();
      calendar.add(Calendar.MONTH, position);
      calendar.set(Calendar.DAY_OF_MONTH, 1);
      int calWeek = calendar.get(Calendar.DAY_OF_WEEK);
      int startOffset = calendar.getFirstDayOfWeek();
      // Steps back to the first day of the week that holds the 1st. For example, with Monday (2)
      // as the first weekday and the 1st on a Sunday (1), calWeek < startOffset, so the shift is 7
      // + (1 - 2) = 6 days back.
      calendar.add(Calendar.DAY_OF_MONTH, -((calWeek >= startOffset ? 0 : 7) + (calWeek - startOffset)));
      calendar.set(Calendar.MILLISECOND, 0);
      calendar.set(Calendar.SECOND, 0);
      calendar.set(Calendar.MINUTE, 0);
      calendar.set(Calendar.HOUR, 0);
      // Always 42 cells, which covers a start offset of up to 6 days plus a 31-day month.
      while (days.size() < 42) {
         days.add(calendar.getTime());
         calendar.add(Calendar.DAY_OF_MONTH, 1);
      }

      // After 42 days the calendar lies in the following month, so stepping back 1 gives the page's
      // month; a January there gives December (11).
      this.currentMonth = (calendar.get(Calendar.MONTH) + 11) % 12;
      DayAdapter adapter = new DayAdapter(this, this.context, state, days, this.currentMonth);
      this.gridView.setAdapter(adapter);
      this.gridView.setOnItemClickListener(new CalendarDayClickListener(this, state, this.currentMonth));
      container.addView(this.gridView);
      return this.gridView;
   }

   @Override
   public final boolean isViewFromObject(View view, Object object) {
      return view == object;
   }
}
