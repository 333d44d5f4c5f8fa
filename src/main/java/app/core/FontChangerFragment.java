/*
 * Fragment that shows the at_font_changer layout. A drop-down selection runs a FontSelectionTask,
 * and each filter refresh starts a BackgroundTask2 with code 2. On rooted devices the options menu
 * gains icon-pack and reboot entries. The download item opens at_font_downloader, and the reboot
 * item first shows a yes/no confirmation dialog.
 */
package app.core;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import ccc71.rm.R;

import lib3c.app.rom.manager.activities.at_font_downloader;
import lib3c.lib3c_root;
import lib3c.ui.widgets.lib3c_drop_down;

public class FontChangerFragment extends FilterFragment implements DropDownSelectionListener {
    public static final int DEFAULT_VALUE = 0;

    @Override
    public final void onDropDownSelected(lib3c_drop_down dropDown, int position) {
        new FontSelectionTask(this, dropDown).execute(new Void[0]);
    }

    @Override
    public final String getPath() {
        return "https://help.example/wp/?p=289";
    }

    @Override
    public final void refreshFilter() {
        super.refreshFilter();
        new BackgroundTask2(this, 2).execute(new Void[0]);
    }

    @Override // androidx.fragment.app.Fragment
    public final void onCreate(Bundle savedInstanceState) {
        // setHasOptionsMenu must be enabled, or onCreateOptionsMenu is never called.
        setHasOptionsMenu(true);
        super.onCreate(savedInstanceState);
    }

    @Override // androidx.fragment.app.Fragment
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Without root, neither menu resource is inflated.
        if (lib3c_root.rooted) {
            inflater.inflate(R.menu.at_icon_pack_menu, menu);
            inflater.inflate(R.menu.at_menu_reboot, menu);
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override // androidx.fragment.app.Fragment
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        inflateLayout(container, inflater, R.layout.at_font_changer);
        return this.rootView;
    }

    @Override // androidx.fragment.app.Fragment
    public final boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == R.id.menu_download) {
            Context appContext = getAppContext();
            startActivity(new Intent(appContext, at_font_downloader.class));
            return true;
        } else if (itemId != R.id.menu_reboot) {
            return super.onOptionsItemSelected(item);
        } else {
            FragmentActivity activity = getActivity();
            // A detached fragment has no activity, so no dialog is shown, yet the item still
            // counts as handled.
            if (activity != null) {
                new YesNoDialog(activity, ConfirmationType.REBOOT, activity.getString(R.string.text_confirm_reboot), new ActionListener2(this, 19), true, false);
            }
            return true;
        }
    }
}
