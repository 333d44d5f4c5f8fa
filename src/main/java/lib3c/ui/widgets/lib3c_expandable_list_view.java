/*
 * ExpandableListView with dividers and the group indicator removed that routes its child-click
 * listener into an ExpandableAdapter when one is used, so the adapter rather than the list handles
 * child clicks.
 */
package lib3c.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import app.core.ExpandableAdapter;

public class lib3c_expandable_list_view extends ExpandableListView {
	public OnChildClickListener childClickListener;

	public lib3c_expandable_list_view(Context context) {
		this(context, null);
	}

	public lib3c_expandable_list_view(Context context, AttributeSet attrs) {
		super(context, attrs);

		setDivider(null);
		setChildDivider(null);
		setGroupIndicator(null);
		setIndicatorBounds(0, 0);
	}

	@Override
	public final void attachLayoutAnimationParameters(View child,
													  ViewGroup.LayoutParams params, int index, int count) {
		super.attachLayoutAnimationParameters(child,params,index,count);
	}

	@Override
	public void setAdapter(ExpandableListAdapter adapter) {
		super.setAdapter(adapter);

		// A listener set before the adapter is handed on here; one set afterwards goes through
		// setOnChildClickListener.
		if (adapter instanceof ExpandableAdapter) {
			if (childClickListener != null)
				((ExpandableAdapter)adapter).childClickListener = childClickListener;
		}
	}

	@Override
	public void setOnChildClickListener(OnChildClickListener listener) {
		childClickListener = listener;
		ExpandableListAdapter adapter = getExpandableListAdapter();
		// A listener set while no ExpandableAdapter is attached goes to the list view itself and
		// stays there if such an adapter is set later.
		if (adapter instanceof ExpandableAdapter)
			((ExpandableAdapter)adapter).childClickListener = listener;
		else
			super.setOnChildClickListener(listener);
	}
}
