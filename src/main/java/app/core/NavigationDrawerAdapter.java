/*
 * Builds and drives an expandable navigation drawer. The constructor splits a flat entry list into
 * groups and their children, applying the hidden-item and expanded-group preferences. The view
 * methods then render each entry with a label, an icon chosen by iconMode and a highlight for the
 * selected shortcut. Static helpers wrap an activity's content in the drawer layout, size and wire
 * the list, and persist drawer state under PREFS.NAV.BAR keys. Hidden shortcuts are stored as
 * negated ids joined by '_', and a value ending in "_*" marks the whole drawer as hidden;
 * hideNavBar writes that marker and wrapWithNavBar reads it.
 */
package app.core;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import ccc71.rm.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import lib3c.ui.widgets.lib3c_drawer_layout;
import lib3c.ui.widgets.lib3c_image_view;

public final class NavigationDrawerAdapter extends ExpandableAdapter {
    public static final int NO_FLAGS = 0;
    /**
     * One entry per isGroup item of the input, in input order; the array index is the group
     * position used by the view and count methods.
     */
    public final AppEntry[] groups;
    /**
     * Maps each group entry to an AppEntry[] of its shown children; a group without children maps
     * to an empty array.
     */
    public final HashMap childrenByGroup;
    /**
     * Weak references let the list hold this adapter without the adapter keeping the activity or
     * the drawer list reachable.
     */
    public final WeakReference activityRef;
    public final WeakReference drawerRef;
    /**
     * Set to true in the constructor, so bindLabel prefers an entry's title over its label.
     */
    public final boolean useKeyLabel;
    /**
     * When false, hidden items are not filtered, group headers get no click listener and onClick
     * defers to the base class.
     */
    public final boolean interactive;
    /**
     * Compared with each entry's shortcutId, not with a list position; the matching row gets the
     * gray highlight.
     */
    public final int selectedPosition;
    /**
     * Selects the icon source in loadIcon: 0 native, 1 alternative, 2 color, 3 native tinted with
     * tintColor, 4 color passed to HueDrawableCache with tintColor.
     */
    public final int iconMode;
    public final int tintColor;

    //
    // Setup and init
    //

    public NavigationDrawerAdapter(Activity activity, ExpandableListView drawer, AppEntry[] base_items, int selectedPosition, boolean forShortcuts, boolean interactive, int iconMode, int tintColor) {
        // showIndicator is reassigned to interactive a few lines below, so the true set here does
        // not last.
        leftIndicator = false;
        showIndicator = true;

        // save activity we belong to
        this.activity = activity;
        activityRef = new WeakReference(activity);
        drawerRef = new WeakReference(drawer);
        useKeyLabel = true;
        this.interactive = interactive;
        showIndicator = interactive;
        this.selectedPosition = selectedPosition;
        this.iconMode = iconMode;
        this.tintColor = tintColor;

        // Load hidden items
        String pref = core.AppUtils.getPrefString("PREFS.NAV.BAR.HIDDEN.ITEMS", null);
        int[] hidden;
        // Only negative numbers are kept because hideItem stores each hidden shortcut as its
        // negated id, e.g. "-7_-12" yields {-7, -12}; pieces that are not integers, such as "*",
        // are dropped.
        if (pref == null || pref.length() == 0)
            hidden = new int[0];
        else {
            String[] items = SystemHelper.splitString(pref, '_');
            List<Integer> valid = new ArrayList<>();
            for (String item : items) {
                try {
                    int val = Integer.parseInt(item);
                    if (val < 0)
                        valid.add(val);
                }
                catch (NumberFormatException e) {
                    // ignore
                }
            }
            hidden = new int[valid.size()];
            for (int i = 0; i < hidden.length; i++) {
                hidden[i] = valid.get(i);
            }
        }

        // Count groups
        int group_nb = 0;
        // Counted first so groups can be allocated at its exact size; null entries are skipped
        // here and in the main loop.
        for (AppEntry tmp : base_items) {
            if (tmp != null && tmp.isGroup)
                group_nb++;
        }

        // Load expanded items
        String expanded_str = core.AppUtils.getPrefString("PREFS.NAV.BAR.HIDDEN.EXPANDED", null);
        int[] expanded;
        // Group indices separated by commas, e.g. "0,2" expands the first and third groups; an
        // unparseable piece becomes -1, which matches no group since indices start at 0.
        if (expanded_str == null || expanded_str.length() == 0)
            expanded = new int[0];
        else {
            String[] parts = SystemHelper.splitString(expanded_str, ',');
            expanded = new int[parts.length];
            for (int i = 0; i < parts.length; i++) {
                try {
                    expanded[i] = Integer.parseInt(parts[i]);
                }
                catch (NumberFormatException e) {
                    expanded[i] = -1;
                }
            }
        }

        // index is the position of the latest group seen; it stays -1 until the first group, so
        // children listed before any group are dropped.
        int index = -1;
        groups = new AppEntry[group_nb];
        // temp collects growable child lists per group; they become fixed arrays in
        // childrenByGroup after the loop.
        HashMap temp = new HashMap();
        childrenByGroup = new HashMap();
        for (AppEntry tmp : base_items) {
            if (tmp == null)
                continue;
            if (tmp.isGroup) {
                index++;
                groups[index] = tmp;
                // Sets the expanded flag on the caller's own AppEntry object.
                for (int i : expanded) {
                    if (i == index) {
                        tmp.expanded = true;
                        break;
                    }
                }
            } else if (index >= 0) {
                ArrayList children = (ArrayList) temp.get(groups[index]);
                if (children == null) {
                    children = new ArrayList();
                    temp.put(groups[index], children);
                }

                // Are we blocked ?
                boolean blocked = false;
                // Hidden filtering applies only to interactive drawers: with hidden {-7}, the
                // child whose shortcutId is 7 is blocked, though forShortcuts still keeps it.
                if (interactive) {
                    for (int current_hidden : hidden) {
                        if (-current_hidden == tmp.shortcutId) {
                            blocked = true;
                            break;
                        }
                    }
                }

                // Add ?
                if (forShortcuts || !blocked)
                    children.add(tmp);
            }
        }

        // Build the final map
        for (AppEntry tmp : groups) {
            // A group that collected no children still gets an empty array, so child lookups for
            // it find an array instead of null.
            ArrayList children = (ArrayList) temp.get(tmp);
            if (children != null)
                childrenByGroup.put(tmp, children.toArray(new AppEntry[0]));
            else
                childrenByGroup.put(tmp, new AppEntry[0]);
        }
    }

    /**
     * Returns either the child unchanged or a new drawer layout holding it, so callers must use
     * the returned view as their content.
     */
    public static View wrapWithNavBar(AppCompatActivity activity, View child) {
        // Create wrapper
        View layout;
        // Do not wrap us
        Class mainActivity = UiUtils.createActivitiesInterface().getMainActivityPopupClass();
        // The main popup activity is returned unwrapped.
        if (mainActivity != null && mainActivity.isInstance(activity))
            return child;

        // Check for hidden
        ActionBar actionbar = activity.getSupportActionBar();
        // setDisplayOptions changes only the bits in the mask: title and home are shown, while
        // home-as-up and logo are cleared.
        if (actionbar != null)
            actionbar.setDisplayOptions(ActionBar.DISPLAY_SHOW_TITLE | ActionBar.DISPLAY_SHOW_HOME,
                    ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_USE_LOGO | ActionBar.DISPLAY_SHOW_TITLE);
        // The "_*" suffix is the marker written by hideNavBar; no drawer is added and home, up and
        // logo are cleared, leaving the title as set above.
        if (core.AppUtils.getPrefString("PREFS.NAV.BAR.HIDDEN.ITEMS", "").endsWith("_*")) {
            if (actionbar != null)
                actionbar.setDisplayOptions(0, ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_USE_LOGO);
            return child;
        }
        // normal view
        if (activity instanceof BaseActivity2)
            layout = activity.getLayoutInflater().inflate(R.layout.at_navigation_bar, null, false);
        else
            layout = activity.getLayoutInflater().inflate(R.layout.at_navigation_bar_with_shadow, null, false);

        // check if everything is loaded
        FrameLayout frame = (FrameLayout) layout.findViewById(R.id.content_frame);
        // If the inflated layout has no content_frame, the child is returned unwrapped and the
        // layout is discarded.
        if (frame == null)
            return child;
        // embed everything together
        frame.addView(child, 0);
        // The child sits at index 0, so it is drawn beneath any other views already in the frame.
        return layout;
    }

    /**
     * Does nothing while UiUtils.shortcutCache is null; otherwise it overwrites the hidden list
     * with the "_*" marker, dropping individually hidden items, removes the drawer list from the
     * live layout and adjusts the action bar.
     */
    public static void hideNavBar(Activity reference) {
        if (UiUtils.shortcutCache == null)
            return;

        // persist settings
        core.AppUtils.putPrefString("PREFS.NAV.BAR.HIDDEN.ITEMS", "_*");
        ViewGroup dl = (ViewGroup) reference.findViewById(R.id.drawer_layout);
        if (dl != null) {
            View drawer = reference.findViewById(R.id.left_drawer);
            if (drawer != null)
                dl.removeView(drawer);
        }

        // finish init
        if (reference instanceof AppCompatActivity) {
            // and in action bar
            ActionBar actionbar;
            AppCompatActivity activity = (AppCompatActivity) reference;
            Class mainActivity = UiUtils.createActivitiesInterface().getMainActivityClass();
            // The main activity clears home, up and logo; other activities show home and clear up
            // and logo; the title bit is outside both masks and is left unchanged.
            if (mainActivity != null && mainActivity.isInstance(activity)) {
                actionbar = activity.getSupportActionBar();
                if (actionbar != null)
                    actionbar.setDisplayOptions(0,
                            ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_USE_LOGO);
            } else {
                // get the current views
                actionbar = activity.getSupportActionBar();
                if (actionbar != null)
                    actionbar.setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME,
                            ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_USE_LOGO);
            }
        }
    }

    /**
     * Appends the negated id, e.g. an empty value plus id 7 gives "-7", then id 12 gives "-7_-12";
     * an adapter already built is not changed, only later constructors read the new value.
     */
    public static void hideItem(AppCompatActivity activity, int shortcut_id) {
        // Persist settings
        StringBuilder hidden_str = new StringBuilder(core.AppUtils.getPrefString("PREFS.NAV.BAR.HIDDEN.ITEMS", ""));
        if (hidden_str.length() == 0)
            hidden_str = new StringBuilder(String.valueOf(-shortcut_id));
        else {
            hidden_str.append('_');
            hidden_str.append(-shortcut_id);
        }
        core.AppUtils.putPrefString("PREFS.NAV.BAR.HIDDEN.ITEMS", hidden_str.toString());

        // Records the drawer's scroll and checked row along with the change.
        saveScrollPosition(activity);
    }

    /**
     * Returns null when the activity has no left_drawer list; it also returns null when
     * drawer_layout is missing, because attachListeners creates no toggle then.
     */
    public static NavDrawerToggle setupDrawer(AppCompatActivity activity) {
        ExpandableListView mDrawerList;
        lib3c_drawer_layout drawer = (lib3c_drawer_layout) activity.findViewById(R.id.drawer_layout);
        mDrawerList = (ExpandableListView) activity.findViewById(R.id.left_drawer);
        if (mDrawerList != null) {
            // size the drawer to the screen
            setDrawerWidth(activity.getApplicationContext(), mDrawerList);
            // The list background follows the app theme: white for light, black otherwise.
            if (core.AppUtils.isLightTheme()) {
                mDrawerList.setBackgroundColor(Color.WHITE);
            } else {
                mDrawerList.setBackgroundColor(Color.BLACK);
            }

            return attachListeners(activity, drawer, mDrawerList);
        }
        return null;
    }

    /**
     * The toggle and listeners are installed only when both views exist, but the background task
     * starts whenever the list exists, so it can run while null is returned.
     */
    public static NavDrawerToggle attachListeners(AppCompatActivity activity, lib3c_drawer_layout drawerLayout, ExpandableListView mDrawerList) {
        NavDrawerToggle drawerToggle = null;
        Context context = activity.getApplicationContext();
        // One weak reference is shared by the toggle, the listeners and the task.
        WeakReference activityRef = new WeakReference(activity);

        if (drawerLayout != null && mDrawerList != null) {
            // drawer to listen to changes
            drawerToggle = new NavDrawerToggle(activity, drawerLayout, mDrawerList, activityRef);

            // contextual menu
            mDrawerList.setOnCreateContextMenuListener(new NavContextMenuListener(activityRef));
            // long press
            mDrawerList.setOnItemLongClickListener(new NavLongClickListener());

            // Click listener for groups
            mDrawerList.setOnGroupClickListener(new NavGroupClickListener(activityRef, mDrawerList, drawerLayout));
            mDrawerList.setOnChildClickListener(new DrawerChildClickListener(activityRef, mDrawerList, drawerLayout));

            drawerLayout.setDrawerListener(drawerToggle);
        }

        if (mDrawerList != null) {
            BackgroundTask2 task = new BackgroundTask2(context, activityRef, mDrawerList);
            // The task is given an empty argument array; it receives the context, activity
            // reference and list through its constructor.
            task.executeParallel(new Void[0]);
        }
        // finish the init
        return drawerToggle;
    }

    /**
     * Returns at once for a null activity; the drawer list is read as a ListView, which
     * ExpandableListView extends.
     */
    public static void saveScrollPosition(Activity activity) {
        if (activity == null)
            return;

        ListView view = (ListView) activity.findViewById(R.id.left_drawer);
        if (view != null) {
            int position = view.getFirstVisiblePosition();
            // Nothing is stored while the list reports no valid first visible position, so the
            // previously saved value stays.
            if (position != ListView.INVALID_POSITION) {
                int child = view.getCheckedItemPosition();
                // Packs the first visible row into the high 16 bits and the checked row into the
                // low bits, e.g. row 3 with row 5 checked gives 3<<16 + 5 = 196613; no checked row
                // (-1) is kept as 65535 so it does not borrow from the high bits.
                core.AppUtils.putPrefInt((position << 16) + (child & 0xffff), "PREFS.NAV.BAR.ITEM.POSITIONS");
            }
        }
    }

    /**
     * Sets the width to a fraction of the screen width chosen by size class and orientation; e.g.
     * a normal-size 1080-pixel-wide screen in portrait gets 1080 * 0.8 = 864 pixels.
     */
    public static void setDrawerWidth(Context context, ListView drawerList) {
        double value;
        int width = context.getResources().getDisplayMetrics().widthPixels;
        switch (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) {
            case Configuration.SCREENLAYOUT_SIZE_XLARGE:
                if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    value = width * 0.3;
                } else {
                    value = width * 0.4;
                }
                break;
            case Configuration.SCREENLAYOUT_SIZE_LARGE:
                if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    value = width * 0.35;
                } else {
                    value = width * 0.6;
                }
                break;
            default:
                if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    value = width * 0.4;
                } else {
                    value = width * 0.8;
                }
                break;
        }
        ViewGroup.LayoutParams params = drawerList.getLayoutParams();
        // The existing LayoutParams object is changed in place and the fraction is truncated to
        // whole pixels.
        params.width = (int) value;
    }

    @Override
    public final View newGroupView(int groupPosition, View view, ViewGroup parent) {
        // A cleared activity or null group yields a blank placeholder, or the recycled view
        // unchanged, instead of an exception.
        Activity activity = (Activity) activityRef.get();
        AppEntry theGroup = groups[groupPosition];

        if (activity == null || theGroup == null) {
            if (view == null)
                return new View(parent.getContext());
            return view;
        }

        // get a view
        if (view == null) {
            LayoutInflater inflater = activity.getLayoutInflater();
            // Padding is set only on a freshly inflated view; recycled views keep it from their
            // first inflation.
            view = inflater.inflate(R.layout.at_nav_bar_header, parent, false);
            view.setPadding(5, 2, 5, 2);
        }

        // set text
        TextView group_text = (TextView) view.findViewById(R.id.text);
        bindLabel(activity, group_text, theGroup);
        // The group is tagged on the text, the icon and the row itself; onClick reads the row's
        // tag.
        group_text.setTag(theGroup);

        // set icon
        lib3c_image_view icon = (lib3c_image_view) view.findViewById(R.id.img);
        icon.setTag(theGroup);
        loadIcon(activity, icon, theGroup);

        // set background
        view.setTag(theGroup);
        // A shortcutId of -1 marks a row that is disabled, never highlighted and never clickable;
        // 0x80808080 is gray at half alpha.
        if (theGroup.shortcutId == -1) {
            view.setEnabled(false);
            view.setBackgroundColor(0);
        } else {
            view.setEnabled(true);
            if (theGroup.shortcutId == selectedPosition) {
                view.setBackgroundColor(0x80808080);
            } else {
                view.setBackgroundColor(0);
            }
        }
        // Clearing the listener, focus and clickability also strips settings a recycled view may
        // carry from an earlier clickable group.
        if (theGroup.shortcutId == -1 || !interactive) {
            view.setOnClickListener(null);
            view.setFocusable(false);
            view.setClickable(false);
        } else {
            view.setOnClickListener(this);
        }

        return view;
    }

    @Override
    public final View newChildView(ViewGroup parent, View view, int groupPosition, int childPosition) {
        Activity activity = (Activity) activityRef.get();
        // Child rows get no click listener here; child clicks reach the DrawerChildClickListener
        // set on the list in attachListeners.
        AppEntry theItem = (AppEntry) getChild(groupPosition, childPosition);

        if (activity == null || theItem == null) {
            if (view == null)
                return new View(parent.getContext());
            return view;
        }
        if (view == null) {
            LayoutInflater inflater = activity.getLayoutInflater();
            view = inflater.inflate(R.layout.at_nav_bar_item, parent, false);
            view.setPadding(5, 2, 5, 2);
        }

        // set text
        TextView child_text = (TextView) view.findViewById(R.id.text);
        bindLabel(activity, child_text, theItem);

        // bind icon
        lib3c_image_view icon = (lib3c_image_view) view.findViewById(R.id.img);
        // onClick reads the AppEntry back from this tag.
        view.setTag(theItem);
        loadIcon(activity, icon, theItem);

        // set background
        if (theItem.shortcutId == -1) {
            view.setEnabled(false);
            view.setBackgroundColor(0);
        } else {
            view.setEnabled(true);
            if (theItem.shortcutId == selectedPosition) {
                view.setBackgroundColor(0x80808080);
            } else {
                view.setBackgroundColor(0);
            }
        }

        return view;
    }

    @Override
    public final boolean hasStableIds() {
        // Ids derive from the data: groups use their position and children the hashCode of their
        // entry.
        return true;
    }

    @Override
    public final boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    //
    // Methods for ExpandableAdapter
    //

    @Override
    public final Object getChild(int groupPosition, int childPosition) {
        // childrenByGroup is keyed by the group entry itself; a position outside the arrays throws
        // ArrayIndexOutOfBoundsException.
        AppEntry[] children = (AppEntry[]) childrenByGroup.get(groups[groupPosition]);
        if (children != null)
            return children[childPosition];
        return null;
    }

    @Override
    public final long getChildId(int groupPosition, int childPosition) {
        AppEntry[] children = (AppEntry[]) childrenByGroup.get(groups[groupPosition]);
        // The child's id is its AppEntry hashCode widened to long.
        if (children != null)
            return children[childPosition].hashCode();
        return 0;
    }

    @Override
    public final int getChildrenCount(int groupPosition) {
        AppEntry[] children = (AppEntry[]) childrenByGroup.get(groups[groupPosition]);
        if (children != null)
            return children.length;
        return 0;
    }

    @Override
    public final Object getGroup(int groupPosition) {
        return groups[groupPosition];
    }

    @Override
    public final int getGroupCount() {
        return groups.length;
    }

    @Override
    public final long getGroupId(int groupPosition) {
        // The position serves as the id; groups is fixed after construction.
        return groupPosition;
    }

    /**
     * Shortcut-backed entries (componentName set, no targetClass) show their label or, when it is
     * null, start a LabelLoader that fills the text later; other entries show title, falling back
     * to label since useKeyLabel is true.
     */
    public final void bindLabel(Activity activity, TextView child_text, AppEntry theItem) {
        if (theItem.componentName != null && theItem.targetClass == null) {
            String label = theItem.label;

            if (label != null) {
                child_text.setText(label);
            }
            else {
                //get label from shortcut asynchronously
                new LabelLoader(activity, child_text, theItem).executeParallel(new Void[0]);
            }
            child_text.setTextSize(16.0f);
        } else {
            // text and background
            if (child_text != null) {
                child_text.setPadding(5, 2, 5, 2);
                if (useKeyLabel) {
                    String label = theItem.title == null ? theItem.label : theItem.title;
                    child_text.setText(label);
                } else {
                    String label = theItem.label == null ? theItem.title : theItem.label;
                    child_text.setText(label);
                }
                child_text.setTextSize(16.0f);
            }
        }
    }

    /**
     * Shortcut-backed entries have their icon cleared at once and filled later by a TaskLoader;
     * others take a resource picked by iconMode, and a zero resource clears both background and
     * image so a recycled view shows no stale icon.
     */
    public final void loadIcon(Activity activity, lib3c_image_view icon, AppEntry theItem) {
        if (theItem.targetClass == null && theItem.componentName != null) {
            icon.setBackgroundResource(0); // removes built-in background
            icon.setImageResource(0);
            //get icon from shortcut asynchronously
            TaskLoader task = new TaskLoader(NavigationDrawerAdapter.this, theItem, activity, icon);
            task.executeParallel(new Void[0]);
        } else {
            // apply icon
            int nativeIconRes = theItem.iconResId;
            // An iconMode outside 0 to 4 leaves the image as it was and only forces the view
            // visible.
            switch (iconMode) {
                case 0: {
                    if (nativeIconRes != 0) {
                        icon.setImageResource(nativeIconRes);
                    } else {
                        icon.setBackgroundResource(0); // removes built-in background
                        icon.setImageResource(0);
                    }
                    break;
                }
                case 1: {
                    int iconRes = theItem.altIconResId;
                    if (iconRes != 0) {
                        icon.setImageResource(iconRes);
                    } else {
                        icon.setBackgroundResource(0); // removes built-in background
                        icon.setImageResource(0);
                    }
                    break;
                }
                case 2: {
                    int iconRes = theItem.colorIconRes;
                    if (iconRes != 0) {
                        icon.setImageResource(iconRes);
                    } else {
                        icon.setBackgroundResource(0); // removes built-in background
                        icon.setImageResource(0);
                    }
                    break;
                }
                case 3: {
                    if (nativeIconRes != 0) {
                        icon.setImageResource(nativeIconRes);
                        // Mode 3 tints the native icon with tintColor through a color filter.
                        icon.setColorFilter(tintColor);
                    } else {
                        icon.setBackgroundResource(0); // removes built-in background
                        icon.setImageResource(0);
                    }
                    break;
                }
                case 4: {
                    int iconRes = theItem.colorIconRes;
                    if (iconRes != 0) {
                        HueDrawableCache.applyHue(iconRes, tintColor, activity, icon);
                    } else {
                        icon.setBackgroundResource(0); // removes built-in background
                        icon.setImageResource(0);
                    }
                }
            }
            // Runs after every iconMode branch, so a non-shortcut icon always ends visible.
            icon.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void onClick(View v) {
        // Non-interactive drawers and untagged views are handled by the base adapter's onClick.
        if (!interactive) {
            super.onClick(v);
            return;
        }
        Activity activity = (Activity) activityRef.get();
        if (activity == null)
            return;

        ExpandableListView mDrawerList = (ExpandableListView) drawerRef.get();
        // get the item
        AppEntry theItem = (AppEntry) v.getTag();

        if (theItem == null) {
            super.onClick(v);
        }
        // real click
        else if (theItem.shortcutId != -1) {
            // Rows with shortcutId -1 are ignored; otherwise the shortcut's activity is opened and
            // window and transition animations are zeroed so the switch shows no animation.
            AppUtils.showShortcutActivity(activity, theItem.shortcutId);
            activity.getWindow().setWindowAnimations(0);
            activity.overridePendingTransition(0, 0);

            // Packs the current scroll and checked row into preferences before the drawer is
            // closed.
            saveScrollPosition(activity);
            lib3c_drawer_layout drawerLayout = (lib3c_drawer_layout) activity.findViewById(R.id.drawer_layout);
            if (drawerLayout != null)
                drawerLayout.closeDrawer(mDrawerList);
        }
    }
}
