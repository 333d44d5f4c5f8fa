package app.core;

import android.app.Activity;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.ListView;

import ccc71.rm.R;

import core.AppUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Loads the build.prop entries into the fragment's store, keeps those matching the filter and
 * shows them, back at the list position saved in state.
 */
public final class BuildListTask extends BackgroundTask {
    public final BuildPropFragment fragment;
    public final boolean force;
    public final Bundle state;
    public ArrayList<BuildPropEntry> shown;

    public BuildListTask(BuildPropFragment fragment, boolean force, Bundle state) {
        this.fragment = fragment;
        this.force = force;
        this.state = state;
    }

    @Override
    public final Object doInBackground(Object... args) {
        Activity activity = fragment.getActivity();
        // With the fragment detached nothing loads; shown stays null and onPostExecute shows
        // nothing.
        if (activity == null) return null;

        // build.prop.original must exist before entries are compared with it
        BuildManager.restoreBuildProp(activity);
        BuildManager store = fragment.buildStore;
        ArrayList<BuildPropEntry> entries;
        // The store is shared with other tasks, so clearing and loading happen under its lock.
        synchronized (store) {
            // a forced reload also reads the original again
            if (force) ((ArrayList) store.data).clear();
            entries = store.loadProperties();
        }
        // Name and value are lowercased before the contains check, so the filter only matches when
        // it is lowercase too. A null filter keeps every entry.
        String filter = FilterFragment.filterText;
        ArrayList<BuildPropEntry> list = new ArrayList<>();
        for (BuildPropEntry entry : entries) {
            // custom is recomputed on every load from added and modified.
            entry.custom = entry.added || entry.modified;
            if (filter == null
                || entry.name.toLowerCase(Locale.getDefault()).contains(filter)
                || entry.value.toLowerCase(Locale.getDefault()).contains(filter)) {
                list.add(entry);
            }
        }
        shown = list;
        return null;
    }

    @Override
    public final void onPostExecute(Object result) {
        // The task leaves the pending list even when the screen is gone.
        fragment.pendingCallstacks.remove(this);
        Activity activity = fragment.getActivity();
        if (fragment.isActivityGone() || activity == null || fragment.rootView == null) return;

        fragment.rootView.findViewById(R.id.progress_indicator).setVisibility(View.GONE);
        ListView list = (ListView) fragment.rootView.findViewById(R.id.build_list);
        if (list == null || shown == null) return;
        BuildPropAdapter adapter = new BuildPropAdapter();
        adapter.activity = fragment.getActivity();
        adapter.fragmentRef = new WeakReference<>(fragment);
        adapter.items = shown;
        adapter.textColor = AppUtils.getUsageColor();
        list.setAdapter(adapter);
        // The saved state holds "state", "index" and "top". Missing ints read as 0, which scrolls
        // to the top.
        if (state != null) {
            Parcelable saved = state.getParcelable("state");
            if (saved != null) list.onRestoreInstanceState(saved);
            list.setSelectionFromTop(state.getInt("index"), state.getInt("top"));
        }
    }
}
