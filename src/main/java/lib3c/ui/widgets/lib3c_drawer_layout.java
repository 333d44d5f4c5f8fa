package lib3c.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;

import androidx.drawerlayout.widget.DrawerLayout;

/**
 * Layout of the navigation drawer (R.layout.at_navigation_bar): the screen's content in
 * content_frame and the drawer list left_drawer.
 */
public class lib3c_drawer_layout extends DrawerLayout {

	public lib3c_drawer_layout(Context context) {
		super(context);
	}

	public lib3c_drawer_layout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
