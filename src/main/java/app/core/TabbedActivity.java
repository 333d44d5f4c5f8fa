/*
 * Manages the pager tabs of an activity. tabs holds every TabEntry in the order addTab appended
 * them, each flagged hidden when its id is in hiddenTabs, and the pager's TabPagerAdapter keeps
 * visible lists of the unhidden ones, so pager positions are turned into tabs indexes with
 * toRealPosition or visibleIndexes. setContentView runs initViews to find the pager and tab strip.
 * A long click on a strip tab records its real index and opens a context menu that hides that tab
 * or shows all tabs, saving hidden ids under ui.hidden.tabs.rom. Resume, pause and help act on the
 * current tab's fragment.
 */
package app.core;

import core.AppUtils;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import ccc71.rm.R;

import java.util.ArrayList;

import lib3c.ui.widgets.lib3c_pager_tab_strip;
import lib3c.ui.widgets.lib3c_view_pager;

public abstract class TabbedActivity extends BaseActivity2 implements ViewPager.OnPageChangeListener, View.OnLongClickListener, HiddenTabsHost {

    /**
     * Ids of hidden tabs. Its length is read with no null check, so it must be set before addTab,
     * refreshHiddenFlags or the context menu run; onCreate sets it first.
     */
    public String[] hiddenTabs;

    /**
     * TabEntry objects, hidden ones included; an index here is the real position that pager
     * positions are mapped back to.
     */
    public final ArrayList tabs = new ArrayList();

    public lib3c_view_pager viewPager = null;

    public lib3c_pager_tab_strip tabStrip = null;

    /**
     * Real index of the tab whose context menu is being built or handled, or -1 when there is
     * none; onContextMenuClosed resets it.
     */
    public int selectedTabIndex = -1;

    public TabbedActivity() {
        optionFlag = false;
    }

    /**
     * Before the pager has an adapter, the tab is only recorded. Once there is an adapter, the tab
     * also joins visibleItems unless it is hidden, and it gets a fragment at once.
     */
    public final void addTab(String id, String title, Class fragmentClass) {
        TabEntry tab = new TabEntry();
        tab.id = id;
        tab.fragmentClass = fragmentClass;
        tab.title = title;
        this.tabs.add(tab);
        String[] hiddenTabs = this.hiddenTabs;
        int size = hiddenTabs.length;
        int i = 0;
        // Linear search of hiddenTabs; the first matching id marks the tab hidden and ends the
        // loop.
        while (true) {
            if (i < size) {
                String hiddenTabId = hiddenTabs[i];
                if (hiddenTabId.equals(id)) {
                    tab.hidden = true;
                    break;
                }
                i++;
            } else {
                break;
            }
        }
        // This dereferences viewPager, so addTab needs setContentView to have found the pager
        // first.
        PagerAdapter adapter = this.viewPager.getAdapter();
        if (adapter != null) {
            TabPagerAdapter tabAdapter = (TabPagerAdapter) adapter;
            // A tab marked hidden is not added to visibleItems.
            if (!tab.hidden) {
                tabAdapter.visibleItems.add(tab);
            }
            FragmentManager manager = ((BaseActivity) tabAdapter.activity.get()).getSupportFragmentManager();
            FilterFragment frag = tab.fragment;
            // A fragment is made only when the tab has none yet, and hidden tabs get one made and
            // attached as well.
            if (frag == null) {
                FragmentTransaction trans = manager.beginTransaction();
                frag = TabPagerAdapter.instantiateTab(manager, tab.fragmentClass);
                tab.fragment = frag;
                trans.attach(tab.fragment);
                // commitAllowingStateLoss does not throw if the activity state was already saved;
                // the commit is then not part of that saved state.
                trans.commitAllowingStateLoss();
            }
            tabAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Recomputes every tab's hidden flag from hiddenTabs. For example, tabs a, b, c with
     * hiddenTabs {b} get the flags false, true, false. The adapter is not touched.
     */
    public final void refreshHiddenFlags() {
        if (!this.tabs.isEmpty()) {
            int tSize = this.tabs.size();
            int hSize = this.hiddenTabs.length;
            for (int i = 0; i < tSize; i++) {
                TabEntry tab = (TabEntry) this.tabs.get(i);
                String[] hiddenTabs = this.hiddenTabs;
                int j = 0;
                int length = hiddenTabs.length;
                while (j < length && !hiddenTabs[j].equals(tab.id)) {
                    j++;
                }
                tab.hidden = j < length;
            }
        }
    }

    /**
     * Looks up the pager and, unless the tab style preference is 2, a tab strip: the top strip for
     * style 0, or the bottom strip for any other value. The preference string goes through
     * Integer.parseInt, so a non-numeric value throws NumberFormatException.
     */
    public final void initViews() {
        // True whenever viewPager was still null before this call, so the current fragment is
        // refreshed when the pager is first found.
        boolean update = this.viewPager == null;
        this.viewPager = (lib3c_view_pager) super.findViewById(R.id.realtabcontent);
        Context appContext = getApplicationContext();
        String val = AppUtils.getPrefs().getString(appContext.getString(R.string.PREFSKEY_TAB_STYLE), "0");
        int tabsStyle = Integer.parseInt(val);
        if (tabsStyle != 2) {
            lib3c_pager_tab_strip strip = (lib3c_pager_tab_strip) super.findViewById(tabsStyle == 0 ? R.id.pager_title_strip : R.id.pager_title_strip_bottom);
            this.tabStrip = strip;
            if (strip != null) {
                if (tabsStyle == 1) {
                    strip.setBottomStrip(true);
                }

                // The mask keeps the color's RGB and ANDs its alpha with 0x40, so 0xFF3366CC
                // becomes 0x403366CC, a quarter-opaque tint.
                this.tabStrip.setBackgroundColor(AppUtils.getUsageColor() & 0x40ffffff);
            }
        }

        if (update && this.viewPager != null) {
            this.updateCurrentFragment();
        }
    }

    @Override
    public final boolean onContextItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.menu_hide_tab) {
            // When checkFeatureAccess returns false nothing changes, yet the item is still
            // reported as handled below.
            if (InAppPurchaseDialog.checkFeatureAccess(this, ProLicense.getProductIds().getManageTabsID())) {
                TabEntry tab = (TabEntry) this.tabs.get(this.selectedTabIndex);
                String tabId = tab.id;
                SettingsPreferences prefs = AppUtils.getPrefs();
                String hiddenTabs = prefs.getString("ui.hidden.tabs.rom", "");
                // The ids are joined with "|": an empty value plus tab b gives "b", and "a" plus
                // tab b gives "a|b".
                if (hiddenTabs.length() != 0) {
                    hiddenTabs = StringHelpers.concatThreeStrings(hiddenTabs, "|", tabId);
                } else {
                    hiddenTabs = String.valueOf(tabId);
                }

                prefs = AppUtils.getPrefs();
                SharedPrefsEditor editor = new SharedPrefsEditor(prefs);
                editor.stageValue("ui.hidden.tabs.rom", hiddenTabs);
                AppUtils.applyOrCommit(editor);
                // hiddenTabs is reread through AdsPreferences rather than taken from the string
                // just built, and then the flags are recomputed.
                this.hiddenTabs = AdsPreferences.getHiddenTabs();
                this.refreshHiddenFlags();
                TabPagerAdapter adapter = (TabPagerAdapter) this.viewPager.getAdapter();
                if (adapter != null) {
                    tab = (TabEntry) this.tabs.get(this.selectedTabIndex);
                    tab.hidden = true;
                    int current = this.viewPager.getCurrentItem();
                    // Turns the real tab index into its pager position, looked up before the
                    // visible list is rebuilt without it.
                    int selectedPosition = this.selectedTabIndex;
                    ArrayList visible = adapter.visibleIndexes;
                    int vSize = visible.size();
                    for (int j = 0; j < vSize; j++) {
                        if (((Integer) visible.get(j)).intValue() == this.selectedTabIndex) {
                            selectedPosition = j;
                            break;
                        }
                    }
                    adapter.refreshVisibleItems();
                    adapter.notifyDataSetChanged();

                    // If the hidden tab sat left of the current page, the pager steps back one to
                    // keep showing the same tab. Example: with visibleIndexes [0, 2, 3] and
                    // current page 2 (real tab 3), hiding tab 0 gives selectedPosition 0, so the
                    // page becomes 1; in a rebuilt visible list [2, 3], page 1 is still tab 3.
                    // Hiding the current tab itself leaves the page index unchanged.
                    if (selectedPosition < current && current > 0) {
                        this.viewPager.setCurrentItem(current - 1);
                    }
                }

                if (this.tabStrip != null) {
                    this.tabStrip.updateTabs();
                }
            }

            return true;
        } else if (item.getItemId() == R.id.menu_show_all_tabs) {
            // Clears the saved list and the in-memory array, so every flag turns false and all
            // tabs become visible again.
            SettingsPreferences prefs = AppUtils.getPrefs();
            SharedPrefsEditor editor = new SharedPrefsEditor(prefs);
            editor.stageValue("ui.hidden.tabs.rom", "");
            AppUtils.applyOrCommit(editor);
            this.hiddenTabs = new String[0];
            this.refreshHiddenFlags();
            TabPagerAdapter adapter = (TabPagerAdapter) this.viewPager.getAdapter();
            if (adapter != null) {
                TabEntry td;
                // With every flag now false, refreshVisibleItems runs once per tab; with no tabs
                // it never runs.
                for (int i = 0; i < this.tabs.size(); i++) {
                    td = (TabEntry) this.tabs.get(i);
                    if (!td.hidden) {
                        td = (TabEntry) this.tabs.get(i);
                        td.hidden = false;
                        adapter.refreshVisibleItems();
                    }
                }

                adapter.notifyDataSetChanged();
            }

            if (this.tabStrip != null) {
                this.tabStrip.updateTabs();
            }

            return true;
        } else {
            return super.onContextItemSelected(item);
        }
    }

    @Override
    public final void onContextMenuClosed(Menu menu) {
        super.onContextMenuClosed(menu);
        this.selectedTabIndex = -1;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // hiddenTabs is loaded before super.onCreate, so any addTab call made from there reads a
        // non-null array. refreshHiddenFlags does nothing while tabs is empty.
        this.hiddenTabs = AdsPreferences.getHiddenTabs();
        this.refreshHiddenFlags();
        super.onCreate(savedInstanceState);
    }

    @Override
    public final void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
        // -1 means the long click did not come from a tab, so the base class builds the menu.
        if (this.selectedTabIndex != -1) {
            MenuInflater inflater = this.getMenuInflater();
            inflater.inflate(R.menu.at_menu_tabs, menu);
            String[] hiddenTabs = this.hiddenTabs;
            int hiddenCount = hiddenTabs.length;
            // Show all is dropped when nothing is hidden. Hide is dropped when just one tab is
            // still visible or there is only one tab; for example, with 4 tabs and 3 hidden,
            // hiddenCount is 3 = 4 - 1, so hide is removed.
            if (hiddenCount == 0) {
                menu.removeItem(R.id.menu_show_all_tabs);
            } else if (hiddenCount == this.tabs.size() - 1 || this.tabs.size() == 1) {
                menu.removeItem(R.id.menu_hide_tab);
            }
        } else {
            super.onCreateContextMenu(menu, view, menuInfo);
        }
    }

    @Override
    public final void onDestroy() {
        // Clears the static FilterFragment references so they do not outlive this activity.
        FilterFragment.lastInstance = null;
        FilterFragment.instances.clear();
        ViewPager pager = this.viewPager;
        if (pager != null) {
            pager.removeOnPageChangeListener(this);
        }
        super.onDestroy();
    }

    @Override
    public final void onPageScrollStateChanged(int paramInt) {
    }

    @Override
    public final void onPageScrolled(int paramInt1, float paramFloat, int paramInt2) {
    }

    @Override
    public final void onPageSelected(int paramInt) {
    }

    @Override
    public final void onSaveInstanceState(Bundle savedInstanceState) {
        // super.onSaveInstanceState is not called, so this one string pair is all this method
        // writes to the bundle.
        savedInstanceState.putString("WORKAROUND_FOR_BUG_19917_KEY", "WORKAROUND_FOR_BUG_19917_VALUE");
    }

    /**
     * Maps the pager's current item to a real tab index and refreshes that tab's fragment now if
     * its view exists; otherwise it sets pendingReload for later. Nothing happens for a negative
     * or out-of-range index, or for a tab with no fragment.
     */
    public final void updateCurrentFragment() {
        if (this.viewPager != null) {
            int pos;
            int currentItem = this.viewPager.getCurrentItem();
            PagerAdapter adapter = this.viewPager.getAdapter();
            if (adapter != null) {
                currentItem = ((TabPagerAdapter) adapter).toRealPosition(currentItem);
                pos = currentItem;
            } else {
                pos = currentItem;
            }

            if (pos >= 0) {
                ArrayList tabs = this.tabs;
                if (pos < tabs.size()) {
                    TabEntry tabEntry = (TabEntry) this.tabs.get(pos);
                    FilterFragment fragment = tabEntry.fragment;
                    if (fragment != null) {
                        if (fragment.rootView != null) {
                            fragment.refreshFilter();
                            return;
                        }

                        fragment.pendingReload = true;
                    }
                }
            }
        }
    }

    /**
     * Finds the first tab whose id equals id and turns its real index into a pager position
     * through visibleIndexes; for example, with visibleIndexes [0, 2, 3], the tab at index 2
     * becomes page 1. If the index is not in the visible list, the real index itself goes to
     * setCurrentItem. An unknown id does nothing.
     */
    public final void selectTabById(String id) {
        int count = this.tabs.size();
        int i = 0;
        while (i < count) {
            TabEntry tab = (TabEntry) this.tabs.get(i);
            String tabId = tab.id;
            if (tabId != null && tabId.equals(id)) {
                int pagerPosition = i;
                PagerAdapter adapter = this.viewPager.getAdapter();
                if (adapter != null) {
                    ArrayList visibleTabs = ((TabPagerAdapter) adapter).visibleIndexes;
                    int vSize = visibleTabs.size();
                    for (int j = 0; j < vSize; j++) {
                        if (((Integer) visibleTabs.get(j)).intValue() == i) {
                            pagerPosition = j;
                            break;
                        }
                    }
                }

                this.viewPager.setCurrentItem(pagerPosition);
                return;
            }

            i++;
        }
    }

    /**
     * initViews runs after the layout is set, so its findViewById lookups can find the pager and
     * strip.
     */
    @Override
    public final void setContentView(int layoutResId) {
        super.setContentView(layoutResId);
        this.initViews();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        this.initViews();
    }

    @Override
    public final boolean onLongClick(View view) {
        lib3c_pager_tab_strip strip = this.tabStrip;
        if (strip != null) {
            // The child index in the strip is a pager position. It stays as is when the pager has
            // no adapter, and it is converted to a real index otherwise.
            int selected = strip.tabContainer.indexOfChild(view);
            this.selectedTabIndex = selected;
            PagerAdapter adapter = this.viewPager.getAdapter();
            if (adapter != null) {
                TabPagerAdapter tabsAdapter = (TabPagerAdapter) adapter;
                int vSize = tabsAdapter.visibleItems.size();
                if (vSize > 0) {
                    this.selectedTabIndex = tabsAdapter.toRealPosition(selected);
                    // The view is registered only while its menu is shown and is unregistered
                    // right after, so it keeps no context-menu listener afterwards.
                    this.registerForContextMenu(view);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        CompatUtils.showContextMenuAtOrigin(view);
                    } else {
                        view.showContextMenu();
                    }

                    this.unregisterForContextMenu(view);
                    return true;
                }
            }
        }

        // False leaves the long click unconsumed when there is no strip, no adapter or no visible
        // tab.
        return false;
    }

    @Override
    public final boolean onOptionsItemSelected(final MenuItem item) {
        if (item.getItemId() == R.id.menu_help) {
            if (this.viewPager != null) {
                int realPos = this.viewPager.getCurrentItem();
                PagerAdapter adapter = this.viewPager.getAdapter();
                if (adapter != null) {
                    realPos = ((TabPagerAdapter) adapter).toRealPosition(realPos);
                }

                FilterFragment fragment = null;
                if (realPos != -1) {
                    ArrayList tabs = this.tabs;
                    if (realPos < tabs.size()) {
                        TabEntry tab = (TabEntry) this.tabs.get(realPos);
                        fragment = tab.fragment;
                    }
                }

                // The help address comes from the fragment's getPath when that returns non-null;
                // an exception from getPath keeps the default address.
                if (fragment != null) {
                    String path = "https://docs.example/wp/?page_id=209";
                    try {
                        String fragmentPath = fragment.getPath();
                        if (fragmentPath != null) {
                            path = fragmentPath;
                        }
                    } catch (Exception e) {
                        // Do nothing
                    }

                    UiUtils.openHelpUrl(getApplicationContext(), path);
                    return true;
                }

                // Reached when the pager exists but the current tab has no fragment; the item then
                // falls through to super.
                Log.w("app.ui", "Could not find current fragment for help page");
            }
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        // After super.onPause, the current tab's fragment loses search focus. The pager position
        // is mapped to a real index the same way as in updateCurrentFragment.
        super.onPause();
        ViewPager pager = this.viewPager;
        if (pager != null) {
            int currentItem = pager.getCurrentItem();
            PagerAdapter adapter = this.viewPager.getAdapter();
            int realPos = currentItem;
            if (adapter != null) {
                realPos = ((TabPagerAdapter) adapter).toRealPosition(currentItem);
            }

            if (realPos >= 0) {
                ArrayList tabs = this.tabs;
                if (realPos < tabs.size()) {
                    TabEntry tab = (TabEntry) this.tabs.get(realPos);
                    FilterFragment fragment = tab.fragment;
                    if (fragment != null) {
                        fragment.clearSearchFocus();
                    }
                }
            }
        }
    }

    @Override
    public final void onResume() {
        // Each resume either refreshes the current tab's fragment or marks it for reload, once the
        // pager exists.
        super.onResume();
        if (this.viewPager != null) {
            this.updateCurrentFragment();
        }
    }
}
