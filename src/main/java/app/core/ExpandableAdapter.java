package app.core;

import core.AppUtils;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Expandable list adapter that reuses one content child inside each row; subclasses must be a
 * NavigationDrawerAdapter because of the casts below.
 */
public abstract class ExpandableAdapter extends BaseExpandableListAdapter implements View.OnClickListener {
    public Activity activity;
    public ExpandableListView.OnChildClickListener childClickListener;
    public boolean leftIndicator;
    public boolean showIndicator;
    // Set when the list expands the groups saved as expanded (the navigation drawer)
    public boolean expandGroups;

    public abstract View newChildView(ViewGroup viewGroup, View view, int i, int i2);

    public abstract View newGroupView(int i, View view, ViewGroup viewGroup);

    @Override // android.widget.ExpandableListAdapter
    public final View getChildView(int i, int i2, boolean z, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(ccc71.rm.R.layout.at_expandable_child, viewGroup, false);
            // Padding is set only when the row is first inflated; recycled rows keep theirs.
            view.setPadding(5, 2, 5, 2);
        }
        ViewGroup viewGroup2 = (ViewGroup) view.findViewById(ccc71.rm.R.id.child_content);
        viewGroup2.setOnClickListener(this);
        // The tag keeps the parent, group position, child position and id so that onClick can
        // rebuild the onChildClick arguments.
        viewGroup2.setTag(ccc71.rm.R.id.tag_list_item, new Object[]{viewGroup, Integer.valueOf(i), Integer.valueOf(i2), Long.valueOf(((NavigationDrawerAdapter) this).getChildId(i, i2))});
        // A recycled row already holds exactly one content view, which is rebound in place instead
        // of being added again.
        if (viewGroup2.getChildCount() == 1) {
            newChildView(viewGroup2, viewGroup2.getChildAt(0), i, i2);
        } else {
            viewGroup2.addView(newChildView(viewGroup2, null, i, i2));
        }
        // Copies the content view's tag onto the outer row. This overwrites the tag_list_item
        // slot's neighbour only, since that one uses a keyed tag.
        view.setTag(viewGroup2.getChildAt(0).getTag());
        viewGroup2.setTag(viewGroup2.getChildAt(0).getTag());
        View findViewById = view.findViewById(ccc71.rm.R.id.sep);
        // The separator is fully opaque above the first child of a group and half-transparent
        // above the rest.
        if (i2 == 0) {
            findViewById.setAlpha(1.0f);
        } else {
            findViewById.setAlpha(0.5f);
        }
        ((LinearLayout.LayoutParams) findViewById.getLayoutParams()).setMargins(0, 0, 0, 0);
        return view;
    }

    @Override // android.widget.ExpandableListAdapter
    public final View getGroupView(int i, boolean z, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(ccc71.rm.R.layout.at_expandable_group, viewGroup, false);
        }
        ((AppCompatImageView) view.findViewById(this.leftIndicator ? ccc71.rm.R.id.group_img_left : ccc71.rm.R.id.group_img_right)).setVisibility(8);
        AppCompatImageView appCompatImageView = (AppCompatImageView) view.findViewById(!this.leftIndicator ? ccc71.rm.R.id.group_img_left : ccc71.rm.R.id.group_img_right);
        appCompatImageView.setVisibility(this.showIndicator ? 0 : 8);
        ViewGroup viewGroup2 = (ViewGroup) view.findViewById(ccc71.rm.R.id.group_content);
        if (viewGroup2.getChildCount() == 1) {
            newGroupView(i, viewGroup2.getChildAt(0), viewGroup2);
        } else {
            viewGroup2.addView(newGroupView(i, null, viewGroup2));
        }
        view.setTag(viewGroup2.getChildAt(0).getTag());
        view.requestLayout();
        boolean isLightTheme = AppUtils.isLightTheme();
        if (this.leftIndicator) {
            if (z) {
                appCompatImageView.setImageResource(isLightTheme ? ccc71.rm.R.drawable.navigation_collapse_light : ccc71.rm.R.drawable.navigation_collapse);
            } else {
                appCompatImageView.setImageResource(isLightTheme ? ccc71.rm.R.drawable.navigation_expand_light : ccc71.rm.R.drawable.navigation_expand);
            }
        } else if (z) {
            appCompatImageView.setImageResource(isLightTheme ? 2131231256 : 2131231255);
        } else {
            appCompatImageView.setImageResource(isLightTheme ? 2131231254 : 2131231253);
        }
        if (this.showIndicator) {
            // INVISIBLE (4) is used for groups with no children, so the space stays reserved and
            // rows stay aligned.
            if (((NavigationDrawerAdapter) this).getChildrenCount(i) == 0) {
                appCompatImageView.setVisibility(4);
            } else {
                appCompatImageView.setVisibility(0);
            }
        }
        return view;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        if (this.childClickListener != null) {
            Object[] objArr = (Object[]) view.getTag(ccc71.rm.R.id.tag_list_item);
            View viewParent = (View) objArr[0];
            int intValue = ((Integer) objArr[1]).intValue();
            int intValue2 = ((Integer) objArr[2]).intValue();
            long longValue = ((Long) objArr[3]).longValue();
            View viewParent2 = viewParent;
            // Climbs parents to find the ExpandableListView; if none is found, null is passed.
            while (viewParent2 != null && !(viewParent2 instanceof ExpandableListView)) {
                viewParent2 = (View) viewParent2.getParent();
            }
            this.childClickListener.onChildClick((ExpandableListView) viewParent2, (View) view.getParent(), intValue, intValue2, longValue);
        }
    }
}
