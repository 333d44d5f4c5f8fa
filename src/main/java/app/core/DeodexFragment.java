/*
 * Screen for choosing odex or deodex options and starting the job. onCreateView and
 * onConfigurationChanged both load the rom_deodex layout and then call initViews. initViews
 * attaches this fragment as listener to each switch and button, leaves Start disabled and launches
 * OdexCheckTask. onCheckedChanged relabels the remove-dex switch, shows or hides its layout, may
 * launch DeodexWarningTask, and enables Start only while the system apps, priv apps or framework
 * switch is on. onClick either opens help or, for Start, gathers every switch state into a
 * DeodexConfirmListener behind a YesNoDialog.
 */
package app.core;

import core.AppUtils;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import ccc71.rm.R;

import lib3c.ui.widgets.lib3c_switch;

public class DeodexFragment extends FilterFragment implements android.widget.CompoundButton.OnCheckedChangeListener, View.OnClickListener {

    /**
     * Each view lookup is null-checked, so a view absent from the inflated layout is skipped
     * rather than failing.
     */
    public final void initViews() {
        lib3c_switch sysAppsPriv = (lib3c_switch) rootView.findViewById(R.id.switch_system_apps_priv);
        if (sysAppsPriv != null) {
            sysAppsPriv.setOnCheckedChangeListener(this);
        }

        lib3c_switch odex = (lib3c_switch) rootView.findViewById(R.id.switch_odex_deodex);
        if (odex != null) {
            odex.setOnCheckedChangeListener(this);
            odex.setChecked(true);
        }

        TextView remDexText = (TextView) rootView.findViewById(R.id.text_remove_dex);
        if (remDexText != null) {
            if (AppUtils.isLightTheme()) {
                remDexText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_action_help_light, 0);
            }
            remDexText.setOnClickListener(this);
        }

        lib3c_switch remDex = (lib3c_switch) rootView.findViewById(R.id.switch_remove_dex);
        if (remDex != null) remDex.setOnCheckedChangeListener(this);
        lib3c_switch zip = (lib3c_switch) rootView.findViewById(R.id.switch_zip);
        if (zip != null) zip.setOnCheckedChangeListener(this);
        lib3c_switch sysApps = (lib3c_switch) rootView.findViewById(R.id.switch_system_apps);
        if (sysApps != null) sysApps.setOnCheckedChangeListener(this);
        lib3c_switch framework = (lib3c_switch) rootView.findViewById(R.id.switch_framework);
        if (framework != null) framework.setOnCheckedChangeListener(this);

        View start = rootView.findViewById(R.id.button_start);
        if (start != null) {
            start.setOnClickListener(this);
            // Start begins disabled; onCheckedChanged enables it once a target switch is on.
            start.setEnabled(false);
        }

        new OdexCheckTask(this).executeParallel();
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        int id = buttonView.getId();
        // The mode switch only relabels the remove-dex switch: remove while checked, rebuild while
        // unchecked.
        if (id == R.id.switch_odex_deodex) {
            lib3c_switch removeDexSwitch = (lib3c_switch) rootView.findViewById(R.id.switch_remove_dex);
            if (removeDexSwitch != null) {
                if (isChecked) {
                    removeDexSwitch.setText(R.string.text_remove_dex);
                } else {
                    removeDexSwitch.setText(R.string.text_rebuild_dex);
                }
            }
        } else if (id == R.id.switch_remove_dex) {
            View removeDexLayout = rootView.findViewById(R.id.tl_remove_dex);
            if (removeDexLayout != null) {
                if (isChecked) {
                    removeDexLayout.setVisibility(View.VISIBLE);
                    View odexSw = rootView.findViewById(R.id.switch_odex_deodex);
                    if (odexSw != null && !((lib3c_switch) odexSw).isChecked()) {
                        // The warning task runs only when remove-dex is turned on while the mode
                        // switch is off.
                        new DeodexWarningTask(this, buttonView).executeParallel();
                    }
                } else {
                    removeDexLayout.setVisibility(View.GONE);
                }
            }
        } else {
            lib3c_switch sysApps = (lib3c_switch) rootView.findViewById(R.id.switch_system_apps);
            // The switch that fired is read from isChecked because that is its new state. The
            // other switches are read from their views, and a missing view also falls back to
            // isChecked. Example: framework turned off while system apps stays on gives true, so
            // Start stays enabled. Changes to any other switch, such as zip, also land here and
            // recompute the same result.
            boolean apps = (id == R.id.switch_system_apps || sysApps == null) ? isChecked : sysApps.isChecked();
            lib3c_switch sysAppsPriv = (lib3c_switch) rootView.findViewById(R.id.switch_system_apps_priv);
            boolean appsPriv = (id == R.id.switch_system_apps_priv || sysAppsPriv == null) ? isChecked : sysAppsPriv.isChecked();
            lib3c_switch fmw = (lib3c_switch) rootView.findViewById(R.id.switch_framework);
            boolean framework = (id == R.id.switch_framework || fmw == null) ? isChecked : fmw.isChecked();

            View button = rootView.findViewById(R.id.button_start);
            if (button != null) {
                button.setEnabled(apps || appsPriv || framework);
            }
        }
    }

    @Override
    public final void onClick(View v) {
        int id = v.getId();
        if (id == R.id.text_remove_dex) {
            UiUtils.openHelpUrl(getAppContext(), "https://docs.example/wp/?p=690");
        } else if (id == R.id.button_start) {
            // check options
            lib3c_switch modeSw = (lib3c_switch) rootView.findViewById(R.id.switch_odex_deodex);
            // A switch missing from the layout counts as on for every option read here.
            boolean odexMode = modeSw == null || modeSw.isChecked();

            lib3c_switch appsSw = (lib3c_switch) rootView.findViewById(R.id.switch_system_apps);
            boolean apps = appsSw == null || appsSw.isChecked();

            lib3c_switch appsPrivSw = (lib3c_switch) rootView.findViewById(R.id.switch_system_apps_priv);
            boolean appsPriv = appsPrivSw == null || appsPrivSw.isChecked();

            lib3c_switch fmwSw = (lib3c_switch) rootView.findViewById(R.id.switch_framework);
            boolean fmw = fmwSw == null || fmwSw.isChecked();

            lib3c_switch removeDexSw = (lib3c_switch) rootView.findViewById(R.id.switch_remove_dex);
            boolean removeDex = removeDexSw == null || removeDexSw.isChecked();

            lib3c_switch zipSw = (lib3c_switch) rootView.findViewById(R.id.switch_zip);
            boolean zip = zipSw == null || zipSw.isChecked();

            // The dialog is offered only when at least one target is chosen. Its message depends
            // on removeDex, and all gathered options go to DeodexConfirmListener.
            if (apps || appsPriv || fmw) {
                YesNoDialog dialog = new YesNoDialog(getActivity(), (removeDex ? R.string.de_odex_app_warning : R.string.de_odex_warning), new DeodexConfirmListener(this, odexMode, apps, appsPriv, fmw, removeDex, zip), true, removeDex);
            }
        }
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Rebuilding the layout requires initViews again. This rewires listeners, disables Start
        // and relaunches OdexCheckTask.
        replaceLayout(R.layout.rom_deodex);
        initViews();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initViews reads views from rootView, so it must run after the layout is inflated.
        inflateLayout(container, inflater, R.layout.rom_deodex);
        initViews();
        return rootView;
    }
}
