package app.core;

import core.AppUtils;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import ccc71.rm.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import lib3c.lib3c_root;
import lib3c.ui.widgets.lib3c_search_view;

/**
 * Base fragment for tabs with a search filter; the filter text is static and so is shared by every
 * instance.
 */
public class FilterFragment extends Fragment implements SearchView.OnCloseListener, SearchView.OnQueryTextListener, SearchView.OnSuggestionListener, PathSource {
    /**
     * the current menu status
     */
    public int filterType = 1;

    /**
     * the state saved between successive create / destroy of this sub-tab
     */
    public final static HashMap<String, String> sessionState = new HashMap<>();
    /**
     * the current filter text
     */
    public static String filterText = null;

    /**
     * the action bar search view
     */
    @Nullable
    public lib3c_search_view searchView;

    /**
     * the tabbed view per tab layout
     */
    @Nullable
    public ViewGroup rootView;

    /**
     * flag that reports if the current filter was already applied
     */
    public boolean filterApplied = false;

    /**
     * flag that reports if the current layout has been laid out
     */
    public boolean needsLayout = true;

    /**
     * the application context
     */
    public Context appContext;

    /**
     * flag that report if tab needs a reload
     */
    public boolean pendingReload = false;

    /**
     * save the last applied filter
     */
    @Nullable
    public String appliedFilter = null;

    /**
     * pending background tasks
     */
    public final HashMap<BackgroundTask, Throwable> pendingTasks = new HashMap<>();

    /**
     * the same pending tasks, each with the call stack that started it
     */
    public final HashMap<BackgroundTask, Throwable> pendingCallstacks = pendingTasks;

    /**
     * the last tab fragment created, and every one created, while the tabs activity lives
     */
    public static FilterFragment lastInstance = null;
    public static final ArrayList<FilterFragment> instances = new ArrayList<>();

    @NonNull
    public final Context getAppContext() {
        if (appContext == null) {
            // Falls back from the activity to the root library's context when the fragment is
            // detached.
            appContext = getActivity();
            if (appContext != null) {
                appContext = appContext.getApplicationContext();
            }
        }
        if (appContext == null) {
            appContext = lib3c_root.getAppContext();
        }

        return appContext;
    }

    public int[][] getColumnSpans() {
        // default implementation
        return null;
    }

    public final void refreshOptionsMenu() {
        // invalidate the options menu unless the activity is finishing
        Activity activity = getActivity();
        if (activity != null && !activity.isFinishing()) {
            activity.invalidateOptionsMenu();
        }
    }

    @Override
    public String getPath() {
        FragmentActivity activity = getActivity();
        if (activity instanceof PathSource) {
            return ((PathSource) activity).getPath();
        }
        // Default help path used when the hosting activity gives none.
        return "https://docs.example/wp/?page_id=209";
    }

    /**
     * @return true if activity is being destroyed or gone
     */
    public final boolean isActivityGone() {
        Activity activity = getActivity();
        return activity == null || activity.isFinishing();
    }

    /**
     * @return true if the fragment's activity is being destroyed or gone
     */
    public final boolean isFinishing() {
        return isActivityGone();
    }

    /**
     * @return true while a background task of the fragment is pending
     */
    public final boolean isBusy() {
        return !pendingCallstacks.isEmpty();
    }

    /**
     * @return the hosting activity, null once the fragment is detached
     */
    @Nullable
    public final Context getHostContext() {
        return getActivity();
    }

    /**
     * allows us to clear focus in the fragment if the user selects another tab
     */
    public void clearSearchFocus() {
        filterApplied = false;
        if (searchView != null) {
            searchView.clearFocus();
        }
    }

    /**
     * trigger action to re-apply current filter, even if it was applied before
     */
    public void refreshFilter() {
        // validate if refresh
        if (rootView == null || getActivity() == null) {
            // not shown yet, keep the reload pending
            pendingReload = true;
            return;
        } else {
            filterApplied = true;
            pendingReload = false;
        }
        FragmentActivity activity = getActivity();
        if (activity instanceof HiddenTabsHost) {
            // On the hidden-tabs host the filter text is restored from the session state.
            filterText = sessionState.get("ui.hidden.tabs.rom");
        }
        // reload when the filter changed
        if (appliedFilter != filterText) {
            appliedFilter = filterText;
            if (this instanceof LogMarker) {
                ((BuildPropFragment) this).reloadBuilds(false);
            }
        }
        // make sure the menu gets refreshed to the right icon
        if (this instanceof  LogMarker) {
            refreshOptionsMenu();
        }
    }

    /**
     * inflate layout
     *
     * @param container    the container to add it to
     * @param inflater     the layout inflater
     * @param resourceView the id of the root view
     */
    public final void inflateLayout(ViewGroup container, LayoutInflater inflater, @SuppressWarnings("SameParameterValue") @LayoutRes int resourceView) {
        Activity activity = getActivity();
        if (activity != null) {
            // The activity's inflater is preferred so the activity theme applies.
            inflater = activity.getLayoutInflater();
        }
        rootView = (ViewGroup) inflater.inflate(resourceView, container, false);
        // apply the font size tweaks
        Context context = getAppContext();
        float fontSize = AppUtils.getFontSize();
        // Configurable fragments use 80% of the font size; the second size is always 70%.
        UiUtils.applyStylesRecursively(context, rootView, this instanceof ConfigurableFragment ? fontSize * 0.8f : fontSize, fontSize * 0.7f);
        if (AppUtils.isFlatIcons()) {
            UiUtils.applyIcons(getAppContext(), rootView, getColumnSpans());
        }

        // now we are not applied
        if (filterApplied) {
            pendingReload = true;
            filterApplied = false;
        }

        needsLayout = true;

        // make sure the menu gets refreshed to the right icon
        refreshOptionsMenu();
    }

    public final void replaceLayout(@LayoutRes int resourceView) {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        ViewGroup container = (ViewGroup) getView();
        if (container != null) {
            container.removeAllViews();
            // Inflates straight into the existing container, replacing its old views.
            rootView = (ViewGroup) activity.getLayoutInflater().inflate(resourceView, container, true);

            float fontSize = AppUtils.getFontSize();
            UiUtils.applyStylesRecursively(activity, rootView, this instanceof ConfigurableFragment ? fontSize * 0.8f : fontSize, fontSize * 0.7f);
            if (AppUtils.isFlatIcons()) {
                UiUtils.applyIcons(activity, rootView, getColumnSpans());
            }
            needsLayout = true;
        }

        // make sure the menu gets refreshed to the right icon
        refreshOptionsMenu();
    }

    @CallSuper
    @Override
    public final void onAttach(@NonNull Context context) {
        super.onAttach(context);
        appContext = context.getApplicationContext();
    }

    @Override
    public final boolean onClose() {
        // Closing the search clears the filter only if one is set, which avoids a needless reload.
        if (filterText != null) {
            filterText = null;
            appliedFilter = null;
            FragmentActivity activity = getActivity();
            if (activity instanceof HiddenTabsHost) {
                sessionState.put("ui.hidden.tabs.rom", null);
            }
            if (this instanceof LogMarker) {
                ((BuildPropFragment) this).reloadBuilds(false);
            }
        }
        // Returning false lets the search view go ahead with its default close.
        return false;
    }

    @CallSuper
    @Override
    public final boolean onContextItemSelected(@NonNull MenuItem item) {
        // Context menu actions are ignored until the filter has been applied.
        if (!filterApplied) {
            return false;
        }

        return super.onContextItemSelected(item);
    }

    /**
     * retrieve the app filter saved in preferences
     */
    @CallSuper
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lastInstance = this;
        instances.add(this);

        // app filter type
        int[] filterTypes = StringHelpers.copyDigits(3);
        String pref = "appFilter_" + getTag();
        int typeIndex = AppUtils.getPrefs().getInt(pref, 0);
        filterType = filterTypes[typeIndex];

        setHasOptionsMenu(true);
    }

    @CallSuper
    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        if (this instanceof LogMarker) {
            inflater.inflate(R.menu.menu_filter, menu);

            MenuItem item = menu.findItem(R.id.menu_filter);

            if (searchView != null) {
                // make sure we don't leak anything
                searchView.release();
            }

            FragmentActivity activity = getActivity();
            SearchListener searchListener = new SearchListener(this);
            searchListener.searchView = searchView = SearchViews.setupSearchView(activity, R.string.search_build_prop_hint, filterText, item, searchListener, searchListener, searchListener, true);
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Override this to create the view
     *
     * @param inflater  the layout inflater to inflate the layout
     * @param container the container where the view will be placed
     * @param state     the saved instance state
     * @return the root view for this fragment
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle state) {
        // The view must be built by inflateLayout beforehand, otherwise null is returned.
        return rootView;
    }

    @CallSuper
    @Override
    public final void onDestroy() {
        // cancel all tasks that were pending execution
        HashMap<BackgroundTask, Throwable> copy = new HashMap<>(pendingTasks);
        pendingTasks.clear();
        if (copy.size() != 0) {
            for (BackgroundTask task : copy.keySet()) {
                if (task != null) {
                    // Status 3 tasks are logged as leaked with the trace saved at submission
                    // instead of being cancelled.
                    if (task.status == 3) {
                        Log.w("3c.ui", "Leaked task " + task, copy.get(task));
                    } else {
                        try {
                            // Cancels without interrupting a task that is already running.
                            task.future.cancel(false);
                        } catch (Exception ex) {
                            Log.e("3c.ui", "Cannot cancel task", ex);
                        }
                    }
                }
            }
        }
        // super.onDestroy is skipped when the activity is gone, and its exceptions are swallowed.
        if (getActivity() != null) {
            try {
                super.onDestroy();
            } catch (Exception e) {
            }
        }
    }

    @Override
    public final void onDestroyView() {
        if (searchView != null) {
            searchView.release();
        }
        super.onDestroyView();
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == R.id.menu_filter_app) {
            // cycle to the next filter type
            int current = StringHelpers.decrementNonZero(filterType);
            if (current != 0) {
                if (current != 1) {
                    if (current == 2) {
                        filterType = 1;
                    }
                } else {
                    filterType = 3;
                }
            } else {
                filterType = 2;
            }
            String pref = "appFilter_" + getTag();
            // Saved as the index form so that onCreate can map it back through copyDigits.
            AppUtils.putPrefInt(StringHelpers.decrementNonZero(filterType), pref);
            refreshOptionsMenu();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final boolean onQueryTextChange(String query) {
        return false;
    }

    @Override
    public final boolean onQueryTextSubmit(String query) {
        if (this instanceof LogMarker) {
            // An empty query clears the filter; anything else is stored lower-cased in the default
            // locale.
            if (query.length() == 0) {
                filterText = null;
            } else {
                filterText = query.toLowerCase(Locale.getDefault());
            }
            appliedFilter = filterText;
            FragmentActivity activity = getActivity();
            if (activity instanceof HiddenTabsHost) {
                sessionState.put("ui.hidden.tabs.rom", filterText);

                // store search word to FilterStore
                FilterStore store = new FilterStore(getAppContext());
                // Suggestions are refreshed only when the store reports that it added the word.
                boolean added = store.addFilter(filterText);
                store.release();
                if (added) {
                    // notify search suggestions view
                    searchView.getSuggestionsAdapter().changeCursor(searchView.filterStore.getFilters("ui.hidden.tabs.rom"));
                }
            }

            ((BuildPropFragment) this).reloadBuilds(false);

            if (searchView != null) {
                searchView.clearFocus();
            }
        }
        return true;
    }

    /**
     * Re-applies the filter on resume when a reload is pending.
     */
    @CallSuper
    @Override
    public final void onResume() {
        // check if we need to show some dialog
        if (UiUtils.showPendingDialogs(getActivity())) {
            super.onResume();
            return;
        }

        // skip the refresh while the parent tab is inactive
        Fragment parent = getParentFragment();
        if (parent instanceof ParentTab) {
            ParentTab tabsParent = ((ParentTab) parent);
            // Inactive parent tabs skip reloading until they become active.
            if (!tabsParent.active) {
                super.onResume();
                return;
            }
        }

        // we have a pending reload, but we still call super if above did not call super
        if (!filterApplied && pendingReload) {
            refreshFilter();
        }

        super.onResume();
    }

    @CallSuper
    @Override
    public final void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putString("filterText", filterText);
        // Stored as an index, matching the lookup in onViewStateRestored.
        outState.putInt("filterType", StringHelpers.decrementNonZero(filterType));
    }

    @Override
    public final boolean onSuggestionClick(int position) {
        throw null;
    }

    @Override
    public final boolean onSuggestionSelect(int position) {
        throw null;
    }

    /**
     * restore saved instance state
     * @param savedInstanceState the state to use
     */
    @CallSuper
    @Override
    public final void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (savedInstanceState != null) {
            filterText = savedInstanceState.getString("filterText");
            int[] filterTypes = StringHelpers.copyDigits(3);
            // The saved index selects the filter type through the same table as onCreate.
            filterType = filterTypes[savedInstanceState.getInt("filterType")];
        }
    }
}
