/*
 * Base adapter for an ExpandableListView that puts each group and child view built by the subclass
 * into shared row layouts, rebinding a recycled row's inner view in place. getChildView stores
 * each child's parent, positions and id as a keyed tag on the child's content view and registers
 * the adapter as that view's click listener; onClick reads the tag back and forwards the click to
 * childClickListener. Group rows get an expand or collapse indicator whose side, image and
 * visibility depend on leftIndicator, showIndicator, the theme and the child count. Both getters
 * cast this to NavigationDrawerAdapter, so they need an instance of that subclass.
 */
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

public abstract class ExpandableAdapter extends BaseExpandableListAdapter implements View.OnClickListener {
    public Activity activity;
    /**
     * Receives the child clicks forwarded by onClick; when null, clicks on children are ignored.
     */
    public ExpandableListView.OnChildClickListener childClickListener;
    /**
     * Chooses which of the two indicator images a group row uses, and which drawable set is
     * applied to it.
     */
    public boolean leftIndicator;
    /**
     * When false, group indicators stay GONE whatever the child count.
     */
    public boolean showIndicator;
    // Set when the list expands the groups saved as expanded (the navigation drawer)
    public boolean expandGroups;

    /**
     * Must fill convertView in place when it is non-null and return a new view when it is null;
     * the return value is only used in the null case.
     */
    public abstract View newChildView(ViewGroup parent, View convertView, int groupPosition, int childPosition);

    public abstract View newGroupView(int groupPosition, View convertView, ViewGroup parent);

    @Override // android.widget.ExpandableListAdapter
    public final View getChildView(int groupPosition, int childPosition, boolean isLastChild, View view, ViewGroup parent) {
        // Padding is set only on freshly inflated rows; recycled rows keep the padding they
        // already have.
        if (view == null) {
            view = LayoutInflater.from(parent.getContext()).inflate(ccc71.rm.R.layout.at_expandable_child, parent, false);
            view.setPadding(5, 2, 5, 2);
        }
        ViewGroup content = (ViewGroup) view.findViewById(ccc71.rm.R.id.child_content);
        content.setOnClickListener(this);
        // onClick reads this array by index as parent, group position, child position and id, so
        // the order here must match; the id comes from NavigationDrawerAdapter.getChildId.
        content.setTag(ccc71.rm.R.id.tag_list_item, new Object[]{parent, Integer.valueOf(groupPosition), Integer.valueOf(childPosition), Long.valueOf(((NavigationDrawerAdapter) this).getChildId(groupPosition, childPosition))});
        // A recycled row already holds exactly one subclass view, which is rebound in place; a new
        // row has none, so the returned view is added.
        if (content.getChildCount() == 1) {
            newChildView(content, content.getChildAt(0), groupPosition, childPosition);
        } else {
            content.addView(newChildView(content, null, groupPosition, childPosition));
        }
        // The plain tag is separate from the keyed tag set above, so copying the inner view's tag
        // to the row and to the content leaves the click data intact.
        view.setTag(content.getChildAt(0).getTag());
        content.setTag(content.getChildAt(0).getTag());
        View separator = view.findViewById(ccc71.rm.R.id.sep);
        // The first child of each group gets a fully opaque separator and every later child a
        // half-transparent one.
        if (childPosition == 0) {
            separator.setAlpha(1.0f);
        } else {
            separator.setAlpha(0.5f);
        }
        ((LinearLayout.LayoutParams) separator.getLayoutParams()).setMargins(0, 0, 0, 0);
        return view;
    }

    @Override // android.widget.ExpandableListAdapter
    public final View getGroupView(int groupPosition, boolean isExpanded, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(parent.getContext()).inflate(ccc71.rm.R.layout.at_expandable_group, parent, false);
        }
        ((AppCompatImageView) view.findViewById(this.leftIndicator ? ccc71.rm.R.id.group_img_left : ccc71.rm.R.id.group_img_right)).setVisibility(View.GONE);
        // The image picked by the expression above was hidden: when leftIndicator is true the
        // indicator is group_img_right and group_img_left is hidden, and the reverse when it is
        // false.
        AppCompatImageView indicator = (AppCompatImageView) view.findViewById(!this.leftIndicator ? ccc71.rm.R.id.group_img_left : ccc71.rm.R.id.group_img_right);
        // Provisional visibility; when showIndicator is true it is set again below from the child
        // count.
        indicator.setVisibility(this.showIndicator ? View.VISIBLE : View.GONE);
        ViewGroup content = (ViewGroup) view.findViewById(ccc71.rm.R.id.group_content);
        // Same reuse rule as for children: rebind the existing inner view or add a newly built
        // one.
        if (content.getChildCount() == 1) {
            newGroupView(groupPosition, content.getChildAt(0), content);
        } else {
            content.addView(newGroupView(groupPosition, null, content));
        }
        view.setTag(content.getChildAt(0).getTag());
        view.requestLayout();
        boolean isLightTheme = AppUtils.isLightTheme();
        // The image follows the expanded state and the theme; with leftIndicator true the named
        // navigation drawables are used, otherwise a second set of resource IDs with the same
        // light and dark pairing.
        if (this.leftIndicator) {
            if (isExpanded) {
                indicator.setImageResource(isLightTheme ? ccc71.rm.R.drawable.navigation_collapse_light : ccc71.rm.R.drawable.navigation_collapse);
            } else {
                indicator.setImageResource(isLightTheme ? ccc71.rm.R.drawable.navigation_expand_light : ccc71.rm.R.drawable.navigation_expand);
            }
        } else if (isExpanded) {
            indicator.setImageResource(isLightTheme ? 2131231256 : 2131231255);
        } else {
            indicator.setImageResource(isLightTheme ? 2131231254 : 2131231253);
        }
        if (this.showIndicator) {
            // INVISIBLE is used for groups with no children, so the space stays reserved and
            // rows stay aligned.
            if (((NavigationDrawerAdapter) this).getChildrenCount(groupPosition) == 0) {
                indicator.setVisibility(View.INVISIBLE);
            } else {
                indicator.setVisibility(View.VISIBLE);
            }
        }
        return view;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        // Without a listener the click does nothing.
        if (this.childClickListener != null) {
            Object[] tag = (Object[]) view.getTag(ccc71.rm.R.id.tag_list_item);
            View parent = (View) tag[0];
            int groupPosition = ((Integer) tag[1]).intValue();
            int childPosition = ((Integer) tag[2]).intValue();
            long id = ((Long) tag[3]).longValue();
            // Walks up from the parent recorded at bind time until an ExpandableListView is found;
            // if none is found, null is passed as the list.
            View listView = parent;
            while (listView != null && !(listView instanceof ExpandableListView)) {
                listView = (View) listView.getParent();
            }
            // The parent of the clicked content view, which is the row, is reported as the clicked
            // view.
            this.childClickListener.onChildClick((ExpandableListView) listView, (View) view.getParent(), groupPosition, childPosition, id);
        }
    }
}
