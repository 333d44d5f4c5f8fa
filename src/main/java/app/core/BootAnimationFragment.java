package app.core;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import ccc71.rm.R;

import lib3c.lib3c_root;
import lib3c.ui.widgets.lib3c_drop_down;

/**
 * Boot animation screen: BackgroundJob kind 0 finds where the animation lives and fills the
 * categories, a category lists its animations (BackgroundTask2 kind 0) and a chosen one is
 * downloaded and put in place (AnimationListAdapter).
 */
public class BootAnimationFragment extends FilterFragment implements DropDownSelectionListener {
    // Samsung devices play this file; element 0 tells such a device apart
    public static String[] BOOT_ANIMATION_PATHS = { "/system/media/sanim.zip" };
    // media folder of the device, set by BackgroundJob kind 0
    public static String selectedPath = "/system/media/";
    // where the animations of the shown category go
    public static String targetPath = "/system/media/bootanimation.zip";

    // true once the vendor is known
    public boolean vendorFound = false;
    /**
     * The vendor arrays are parallel: a name and its base URL share an index.
     */
    public final String[] vendorNames = { "Samsung" };
    public final String[] vendorBaseUrls = { "https://downloads.example/bootanimations/samsung/" };
    public final String[] categoryNames = { "Android", "Custom" };
    public final String[] categoryUrls = {
        "https://downloads.example/bootanimations/android/",
        "https://downloads.example/bootanimations/custom/",
    };
    /**
     * Parallel to categoryNames and categoryUrls: the target path of each category.
     */
    public final String[] defaultPaths = { "/system/media/bootanimation.zip", "/system/media/bootanimation.zip" };
    // names, listing URLs and target paths of the categories shown
    public String[] shownNames;
    /**
     * The shown arrays share the drop-down's positions. onDropDownSelected indexes shownUrls by
     * position, so all three need the same length.
     */
    public String[] shownUrls;
    public String[] shownPaths;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        inflateLayout(container, inflater, R.layout.at_boot_animation);
        // Started after the layout is inflated, since the job fills views of rootView.
        new BackgroundJob(this, 0).execute();
        return rootView;
    }

    @Override
    public final void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        // Reboot is offered only when root is ready.
        if (lib3c_root.rootReady) {
            inflater.inflate(R.menu.at_menu_reboot, menu);
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public final boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == R.id.menu_reboot) {
            FragmentActivity activity = getActivity();
            if (activity != null) {
                // ActionListener2 kind 16 receives the answer.
                new YesNoDialog(activity, ConfirmationType.REBOOT, activity.getString(R.string.text_confirm_reboot), new ActionListener2(this, 16), true, false);
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onDropDownSelected(lib3c_drop_down dropDown, int position) {
        loadAnimations(shownUrls[position]);
    }

    public final void loadAnimations(String url) {
        // There is no break, so the last matching URL sets targetPath. A URL that matches nothing
        // leaves the previous target.
        for (int i = 0; i < shownUrls.length; i++) {
            if (shownUrls[i].equals(url)) {
                targetPath = shownPaths[i];
            }
        }
        rootView.findViewById(R.id.progress_indicator).setVisibility(View.VISIBLE);
        ((ListView) rootView.findViewById(R.id.lv_animations)).setAdapter(null);
        new BackgroundTask2(this, url).execute();
    }
}
