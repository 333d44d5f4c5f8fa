package app.core;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import ccc71.rm.R;

import java.util.ArrayList;

/**
 * Lets the user pick a file (or, with showButtons, a folder) below path. The choice goes to
 * callback.onComplete(file, true). The listing is made by BackgroundTask2's browse kind.
 */
public final class BrowseDialog implements AdapterView.OnItemClickListener {
    public final Activity activity;
    public final String title;
    public final boolean showButtons;
    public final BrowseCallback callback;
    public final ArrayList entries = new ArrayList();
    // folder being listed
    public StorageFile currentFile;
    public StorageFile currentDir;
    // the path bar; without it the dialog stays in its folder
    public boolean dropDownVisible = true;
    public boolean showFavs;
    public SelectionState selection;
    public TextView dropDown;
    public View dropDownView;
    public View dropDownArrow;
    public View extraView;
    public View favoritesButton;
    public SwipeRefreshLayout refreshLayout;
    public GridView gridView;
    public AlertDialog dialog;
    public final LinearLayout layout;

    public BrowseDialog(Activity activity, String title, String path, boolean showButtons, BrowseCallback callback) {
        this.activity = activity;
        this.title = title;
        this.showButtons = showButtons;
        this.callback = callback;
        // Both start at path; browseTo keeps them equal.
        currentFile = currentDir = FileFactory.create(path);

        layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(activity);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        dropDown = new TextView(activity);
        dropDown.setPadding(16, 8, 16, 8);
        dropDownView = dropDown;
        bar.addView(dropDown, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
        ImageView arrow = new ImageView(activity);
        arrow.setImageResource(R.drawable.navigation_collapse);
        // goes one folder up
        arrow.setOnClickListener(v -> {
            // The root has no parent, so the dialog stays where it is.
            StorageFile parent = currentFile.getParent();
            if (parent != null) browseTo(parent);
        });
        dropDownArrow = arrow;
        bar.addView(arrow);
        ImageView favs = new ImageView(activity);
        favs.setImageResource(R.drawable.collections_collection);
        // Hidden until shown elsewhere.
        favs.setVisibility(View.GONE);
        // lists the favourite folders; the chosen one is browsed to
        favs.setOnClickListener(v -> new BackgroundTask2(activity, new RefreshListener(this)).execute());
        favoritesButton = favs;
        bar.addView(favs);
        layout.addView(bar);
        extraView = bar;

        refreshLayout = new SwipeRefreshLayout(activity);
        refreshLayout.setOnRefreshListener(new RefreshListener(this));
        gridView = new GridView(activity);
        // A single column makes the grid behave as a list.
        gridView.setNumColumns(1);
        gridView.setOnItemClickListener(this);
        refreshLayout.addView(gridView);
        layout.addView(refreshLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
    }

    public final void show() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(title);
        builder.setView(layout);
        if (showButtons) {
            // With showButtons, OK returns the folder being shown rather than a file in it.
            builder.setPositiveButton(android.R.string.ok, (d, which) -> callback.onComplete(currentFile, true));
        }
        // Cancel always reports null with false.
        builder.setNegativeButton(android.R.string.cancel, (d, which) -> callback.onComplete(null, false));
        dialog = builder.create();
        dialog.show();
        // The listing starts after the dialog is shown, so its refresh indicator is visible.
        browseTo(currentFile);
    }

    public final void browseTo(StorageFile folder) {
        currentFile = currentDir = folder;
        // entries is emptied first, and BackgroundTask2 kind -1 fills it again for the new folder.
        entries.clear();
        refreshLayout.setRefreshing(true);
        new BackgroundTask2(this, -1).execute();
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions index entries directly, so entries has to match what the grid shows.
        StorageFile file = (StorageFile) entries.get(position);
        if (file.isDirectory()) {
            browseTo(file);
        } else {
            // The dialog closes before the callback runs.
            if (dialog != null) dialog.dismiss();
            callback.onComplete(file, true);
        }
    }
}
