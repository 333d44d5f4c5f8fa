/*
 * Supplies the tab pages of a fragment host activity to a pager and shows only the tabs not marked
 * hidden. items holds every tab entry, and refreshVisibleItems rebuilds visibleItems and the
 * parallel visibleIndexes from it. It also gives each entry a fragment, either found by tag or
 * newly made. Page positions index visibleItems, while item IDs are indexes into items. When the
 * primary page changes, setPrimaryItem refreshes the new page's filter, or marks it for reload
 * until its view exists, and clears search focus on the previous page.
 */
package app.core;

import android.util.Log;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import ccc71.at.activities.rom.at_rom_tabs;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public final class TabPagerAdapter extends FragmentPagerAdapter {
    /**
     * Held weakly so the adapter does not keep the activity alive; refreshVisibleItems needs it
     * still reachable.
     */
    public final WeakReference activity;
    public final ArrayList items = new ArrayList<>();
    public final ArrayList visibleItems = new ArrayList<>();
    /**
     * Entry i holds the index in items of visibleItems entry i.
     */
    public final ArrayList visibleIndexes = new ArrayList<>();
    public FilterFragment primaryFragment = null;
    /**
     * The page last made primary, -1 until setPrimaryItem first changes it.
     */
    public int primaryPosition = -1;

    public TabPagerAdapter(at_rom_tabs tabsActivity, ArrayList tabs) {
        // Behavior 1 is BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, so only the primary page's fragment
        // is resumed.
        super(tabsActivity.getSupportFragmentManager(), 1);
        this.activity = new WeakReference<>(tabsActivity);
        this.items.addAll(tabs);
        refreshVisibleItems();
    }

    public final void refreshVisibleItems() {
        FragmentActivity hostActivity = (FragmentHostActivity) this.activity.get();
        this.visibleItems.clear();
        this.visibleIndexes.clear();
        FragmentManager supportFragmentManager = hostActivity.getSupportFragmentManager();
        int size = this.items.size();
        for (int i = 0; i < size; i++) {
            TabEntry tabEntry = (TabEntry) this.items.get(i);
            // A fragment the FragmentManager already holds under the tab's tag, such as one
            // restored with the activity, is reused before a new one is made; every entry gets a
            // fragment, hidden or not.
            if (tabEntry.fragment == null && (tabEntry.fragment = (FilterFragment) supportFragmentManager.findFragmentByTag(tabEntry.tag)) == null) {
                tabEntry.fragment = instantiateTab(supportFragmentManager, tabEntry.fragmentClass);
            }
            // For example, hidden flags false, true, false give visibleIndexes [0, 2] and two
            // pages.
            if (!tabEntry.hidden) {
                this.visibleIndexes.add(Integer.valueOf(i));
                this.visibleItems.add(tabEntry);
            }
        }
    }

    /**
     * Makes a tab's fragment through the system class loader, or through the loader of the tab's
     * class when the system one cannot give a fragment of this app (another loader runs the app).
     */
    public static FilterFragment instantiateTab(FragmentManager manager, Class fragmentClass) {
        try {
            Fragment fragment = manager.getFragmentFactory().instantiate(ClassLoader.getSystemClassLoader(), fragmentClass.getName());
            if (fragment instanceof FilterFragment) {
                return (FilterFragment) fragment;
            }
        } catch (RuntimeException e) {
            // Either a RuntimeException or a result that is not a FilterFragment falls through to
            // the second attempt, whose exceptions propagate to the caller.
            Log.w("3c.ui", "System class loader cannot make " + fragmentClass.getName());
        }
        return (FilterFragment) manager.getFragmentFactory().instantiate(fragmentClass.getClassLoader(), fragmentClass.getName());
    }

    public final int toRealPosition(int position) {
        // For example, with visibleIndexes [0, 2] position 1 maps to 2; a position outside the
        // visible range is returned unchanged.
        if (position >= 0 && position < this.visibleIndexes.size()) {
            return ((Integer) this.visibleIndexes.get(position)).intValue();
        }
        return position;
    }

    @Override
    public final int getCount() {
        return this.visibleItems.size();
    }

    @Override
    public final Fragment getItem(int position) {
        // A missing fragment is logged and replaced with an empty FilterFragment so the pager never
        // receives null.
        TabEntry tabEntry = (TabEntry) this.visibleItems.get(position);
        if (tabEntry != null) {
            FilterFragment fragment = tabEntry.fragment;
            if (fragment != null) {
                return fragment;
            }
        }
        Log.e("3c.ui", "getItem() = No fragment!!!");
        return new FilterFragment();
    }

    @Override
    public final long getItemId(int position) {
        // FragmentPagerAdapter builds each fragment's tag from this ID, so the real index keeps a
        // tab matched to its own fragment when tabs before it are hidden.
        return toRealPosition(position);
    }

    @Override
    public final int getItemPosition(Object object) {
        // POSITION_NONE, so every page is rebuilt on notifyDataSetChanged, which the
        // hidden-tab set can change.
        return POSITION_NONE;
    }

    @Override
    public final CharSequence getPageTitle(int position) {
        TabEntry tabEntry = (TabEntry) this.visibleItems.get(position);
        // A null entry or a null title both give an empty string.
        return tabEntry != null && tabEntry.title != null ? tabEntry.title : "";
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        Object item = super.instantiateItem(container, position);
        TabEntry tabEntry = (TabEntry) this.visibleItems.get(position);
        // super may return a fragment the FragmentManager already holds for this page rather than
        // the entry's own, so the entry is pointed at the one actually shown.
        if (tabEntry.fragment != item) {
            tabEntry.fragment = (FilterFragment) item;
        }
        // A reload that setPrimaryItem deferred, because the view did not yet exist, is carried
        // out here once this page is primary.
        if (this.primaryPosition == position && tabEntry.fragment.pendingReload) {
            tabEntry.fragment.refreshFilter();
        }
        return item;
    }

    @Override
    public final void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        FilterFragment fragment = (FilterFragment) object;
        // The work below runs only when the primary page changes, not on repeated calls for the
        // same page.
        if (this.primaryFragment != fragment) {
            FilterFragment parentFragment = (FilterFragment) fragment.getParentFragment();
            // The parent, if any, must be a FilterFragment; a page nested in a parent whose filter
            // is not applied is left as it is.
            if (parentFragment == null || parentFragment.filterApplied) {
                if (fragment.rootView != null) {
                    if (!fragment.filterApplied) {
                        fragment.refreshFilter();
                    }
                } else {
                    fragment.pendingReload = true;
                }
            }
            FilterFragment previousFragment = this.primaryFragment;
            if (previousFragment != null && previousFragment.filterApplied) {
                // Only a previous page with its filter applied has its search focus cleared.
                previousFragment.clearSearchFocus();
            }
            this.primaryFragment = fragment;
            this.primaryPosition = position;
        }
    }
}
