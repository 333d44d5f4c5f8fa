package lib3c.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * Pager of the tabbed screens; the tab strip (lib3c_pager_tab_strip) follows it.
 */
public class lib3c_view_pager extends ViewPager {

	/**
	 * Both constructors pass straight to ViewPager, and no paging behaviour is changed here.
	 */
	public lib3c_view_pager(Context context) {
		super(context);
	}

	public lib3c_view_pager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
