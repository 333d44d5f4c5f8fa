/*
 * Hosts the app's settings screens, built from androidx preference fragments. onCreate chooses the
 * panes from the layout. When settings_header exists, a header fragment sits in it and pages open
 * in settings_container; otherwise the header itself fills settings_container. An intent extra can
 * open one preference fragment directly. Page navigation goes through onPreferenceStartFragment,
 * which tags fragments by simple class name so they can be found again. The activity registers
 * with lib3c_activity_control while it lives and while it is started. It routes the default
 * preference store to AppUtils prefs and passes permission and consent results to the
 * BrowseCallback given to setResultListener.
 */
package lib3c.ui.settings;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.SparseArray;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceGroup;
import androidx.preference.PreferenceScreen;

import app.core.BaseActivity;
import app.core.ProLicense;
import core.LicenseRefreshListener;
import core.DelayedRunnable;
import app.core.ConsentCallbackBase;
import app.core.ActionListener;
import app.core.ActionCallback2;
import app.core.UiUtils;
import core.AppUtils;
import app.core.BackgroundJob;
import app.core.BrowseCallback;
import core.ThemeHelper;
import app.core.TextFileReader;

import ccc71.rm.R;

import lib3c.lib3c_root;
import lib3c.ui.activities.lib3c_activity_control;
import lib3c.ui.settings.fragments.lib3c_header_fragment;
import lib3c.ui.settings.fragments.lib3c_preference_fragment;

public class lib3c_ui_settings extends AppCompatActivity implements
        BaseActivity,
        PreferenceFragmentCompat.OnPreferenceStartFragmentCallback
 {
    /**
     * Pending receiver for permission and consent results; null until setResultListener is called.
     */
    public BrowseCallback  mResultListener;
    /**
     * Keyed by preference id. Each value is a two-element Preference array, parent group first and
     * removed preference second, filled by removePreferenceDeep.
     */
    public final SparseArray  removedPreferences = new SparseArray();
    public final static int defaultValue = 0;

    @Override
    public final void setResultListener(BrowseCallback resultListener)
    {
        mResultListener = resultListener;
    }

    @Override
    public final void attachBaseContext(Context base)
    {
        // Sets the global app context if nothing else has, before the localized wrapper is built.
        if (lib3c_root.appContext == null)
            lib3c_root.setAppContext(base);
        // The base context is wrapped so resources resolve in the language UiUtils selects; locale
        // and theme are then refreshed for this activity.
        super.attachBaseContext(UiUtils.createLocalizedContext(base));

        UiUtils.refreshLocale(this);
        ThemeHelper.refreshTheme(this);
    }

    @SuppressWarnings("deprecation")
    public static void reloadSettings(Context context) {
        // The reload runs through a BackgroundJob created with the given context.
        BackgroundJob background = new BackgroundJob(context, 4);
        background.execute(new Void[0]);
    }

    /**
     * A colour was stored: cached colours are dropped and the activities refreshed.
     */
    public static void refreshTheme(lib3c_ui_settings activity) {
        reloadSettings(activity);
    }

    /**
     * The pages keep their values in the app's own prefs store, where the code reads them.
     */
    @Override
    public final SharedPreferences getSharedPreferences(String name, int mode) {
        // androidx preference uses packageName + "_preferences" as its default store name. For
        // package "a.b", the name "a.b_preferences" goes to AppUtils.getPrefs(); every other name
        // falls through to the platform store.
        if (name != null && name.equals(getPackageName() + "_preferences"))
            return AppUtils.getPrefs();
        return super.getSharedPreferences(name, mode);
    }

    @Override
    public final void onRequestPermissionsResult(
            int requestCode, String [] permissions, int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the grant results go to the pending listener; the permission names are not passed
        // on.
        ConsentCallbackBase.reportPermissionResults(grantResults, mResultListener);
    }

    @SuppressWarnings("deprecation")
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The theme has to be set before super.onCreate so the views and action bar created there
        // use it.
        setTheme(UiUtils.getThemeResource());
        UiUtils.startShortcutLoadTask(this);

        // A licence refresh starts only while ProLicense reports it is not yet initialized.
        if (!ProLicense.initialized)
            ProLicense.refreshLicense(this, new LicenseRefreshListener(this, 2));

        super.onCreate(savedInstanceState);
        // Registered as living, so a change of language or theme makes this screen again too.
        lib3c_activity_control control = lib3c_activity_control.instance;
        if (control != null)
            control.activities.add(this);

        setContentView(R.layout.lib3c_ui_settings);

        // On recreation the fragment manager restores the fragments itself, so they are added only
        // on a fresh start; adding them again would stack duplicates.
        if (savedInstanceState == null) {
            // Check if we are opening a specific fragment
            String fragment_name = getIntent().getStringExtra(":android:show_fragment");
            if (fragment_name != null) {
                try {
                    // Just load the fragment in container
                    Class<?> fragment_class = Class.forName(fragment_name, false, getClassLoader());
                    if (!PreferenceFragmentCompat.class.isAssignableFrom(fragment_class))
                        throw new IllegalArgumentException("Not a settings fragment: " + fragment_name);
                    // Needs a public no-argument constructor. The simple class name becomes the
                    // tag that onPreferenceStartFragment looks up later.
                    Fragment fragment = (Fragment) fragment_class.getConstructor()
                            .newInstance();
                    FragmentManager fragmentManager = getSupportFragmentManager();
                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    transaction.replace(R.id.settings_container, fragment,
                            fragment_class.getSimpleName());
                    transaction.commit();

                    // In the two-pane layout the header pane also gets its header fragment.
                    if (findViewById(R.id.settings_header) != null) {
                        Fragment header = new lib3c_header_fragment();
                        fragmentManager = getSupportFragmentManager();
                        transaction = fragmentManager.beginTransaction();
                        transaction.replace(R.id.settings_header, header, lib3c_header_fragment.class.getSimpleName());
                        transaction.commit();
                    }

                } catch (Exception ex) {
                    // Any failure (unknown class, wrong type, no suitable constructor) is only
                    // logged, and the container then stays empty.
                    Log.e("3c.ui", "lib3c_ui_settings - failed to add fragment for " + fragment_name);
                }
            } else {
                if (findViewById(R.id.settings_header) != null) {
                    lib3c_header_fragment header = new lib3c_header_fragment();
                    FragmentManager fragmentManager = getSupportFragmentManager();
                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    transaction.replace(R.id.settings_header, header, lib3c_header_fragment.class.getSimpleName());
                    transaction.commit();
                    // The DelayedRunnable receives this activity and the header 150 ms later on
                    // the main thread, after the asynchronous commit above has normally run.
                    new Handler(Looper.getMainLooper()).postDelayed(new DelayedRunnable(19, this, header), 150);
                } else {
                    // Single pane: the header list fills the content container.
                    Fragment header = new lib3c_header_fragment();
                    FragmentManager fragmentManager = getSupportFragmentManager();
                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    transaction.replace(R.id.settings_container, header, lib3c_header_fragment.class.getSimpleName());
                    transaction.commit();

                }
            }
        }
    }


    @Override
    public final void setContentView(int layoutResID)
    {
        super.setContentView(layoutResID);

        // Set the action bar options
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // Overridden so that any layout set on this activity also sets up the action bar.
            actionBar.setTitle(getTitle());
            // Value and mask are the same three flags, so this sets all
            // three options and leaves the other flags unchanged.
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_TITLE, ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_HOME |
                    ActionBar.DISPLAY_SHOW_TITLE);
            // The AND keeps the usage colour's RGB and cuts the alpha byte to at most 0x40. Opaque
            // 0xFF336699 becomes 0x40336699, about a quarter opacity.
            actionBar.setBackgroundDrawable(new ColorDrawable(AppUtils.getUsageColor() & 0x40ffffff));
        }

    }

    /**
     * Neither BaseActivity callback has any work to do on this screen.
     */
    @Override
    public final void refresh() {
    }

    @Override
    public final void reset() {
    }

    /**
     * Marks a licence-gated preference, found by the key text of resource resPrefId. A missing
     * preference or a null feature leaves everything unchanged.
     */
    public final void lockPreference(PreferenceScreen screen, int resPrefId, String feature, Preference.OnPreferenceChangeListener onPreferenceChangeListener) {
        Preference usbPref = screen.findPreference(getResources().getText(resPrefId));
        if ((usbPref == null))
            return;

        if (feature != null) {
            String  text_super = "";
            if (usbPref.getTitle() != null)
                text_super = usbPref.getTitle().toString();
            String locked = usbPref.getContext().getString(R.string.locked);
            // The endsWith test keeps repeated calls from adding the locked label twice.
            if (!text_super.endsWith(locked)) {
                boolean locked_feature = false;
                boolean is_pro_licensed = ProLicense.initialized;
                // The preference is locked when TextFileReader reports unavailable, or when there
                // is no pro licence and the feature check fails. A pro licence leaves it open.
                if (TextFileReader.isAvailable(this)) {
                    if (ProLicense.isProLicensed(this)) {
                        // Pro license unlocks all features
                    } else {
                        locked_feature = !ProLicense.isFeatureEnabled(this, feature, true);
                    }
                } else {
                    locked_feature = true;
                }
                if (locked_feature) {
                    usbPref.setTitle(text_super + " " + locked);
                }
            }
            // Whenever a feature is given, change events go through ActionCallback2 with the
            // feature and the caller's listener, whether or not the title was marked.
            usbPref.setOnPreferenceChangeListener(new ActionCallback2(this, feature, onPreferenceChangeListener, 11));
        }
    }

    /**
     * Removes a preference from a group or from any group nested inside it. Returns true once it
     * is removed, and false if it is not found or either argument ends up null.
     */
    public final boolean removePreferenceDeep(PreferenceGroup parentPreference,
                                                 int preferenceId, Preference preference)
    {
        // When no Preference is passed, it is looked up by the key string of preferenceId.
        if (preference == null)
            preference = parentPreference.findPreference(getString(preferenceId));

        if ((preference == null) || (parentPreference == null))
            return false;
        
        // A direct child is removed here and recorded in removedPreferences under preferenceId
        // together with its parent.
        if (parentPreference.removePreference(preference)) {
            removedPreferences.put(preferenceId, new Preference[] { parentPreference, preference });
            return true;
        }
        
        // Otherwise nested groups are searched depth first, and the first successful removal ends
        // the search. The found Preference is passed down, so no further lookup happens.
        for (int i = 0; i < parentPreference.getPreferenceCount(); i++) {
            Preference pref = parentPreference.getPreference(i);
            if (pref instanceof PreferenceGroup) {
                if (removePreferenceDeep((PreferenceGroup)pref, preferenceId, preference))
                    return true;
            }
        } 
        
        return false;
    }
    
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 10001 is the consent request; a cancel with no data still reaches the pending callback,
        // and the result also goes to the pending browse listener, but only when data is present.
        if (requestCode == 10001) {
            // The URI grant is persisted with whatever result code and data arrived, before the
            // listener check.
            ConsentCallbackBase.persistUriGrant(this, resultCode, data);
            if (data != null) {
                if (mResultListener != null)
                    mResultListener.onResult(data, true);
            }
        } else {
            boolean is_pro_licensed = ProLicense.initialized;
        }
        // super still runs for every request code, which lets fragments receive their own results.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public final void onBackPressed() {
        try {
            // Exceptions thrown by the default back handling, such as from the fragment manager,
            // are dropped, so a back press does not crash the activity.
            super.onBackPressed();
        } catch (Exception ignored) {
        }
    }

    @Override
    public final void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);

        if (getSupportActionBar() != null) {
            // Toolbar text is resized after every configuration change, and again in onStart.
            UiUtils.resizeToolbarText(getWindow().getDecorView());
        }
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.at_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public final void onDestroy() {
        lib3c_activity_control control = lib3c_activity_control.instance;
        // Leaves the list of living activities that onCreate joined.
        if (control != null)
            control.activities.remove(this);
        boolean a = ProLicense.initialized;
        super.onDestroy();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // The up arrow behaves like back, which pops the page back stack first.
        if (itemId == android.R.id.home) {
            onBackPressed();
            return true;
        }
        if (itemId == R.id.menu_help) {
            String help = null;
            FragmentManager fm = getSupportFragmentManager();
            // Help opens the URL of the lib3c_preference_fragment shown in the content pane. If it
            // gives none, the general settings page opens. The item still falls through to super.
            Fragment fragment = fm.findFragmentById(R.id.settings_container);
            if (fragment instanceof lib3c_preference_fragment)
                help = ((lib3c_preference_fragment)fragment).getHelpUrl();
            if (help == null)
                help = "https://docs.example/wp/?page_id=312";
            UiUtils.openHelpUrl(this, help);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final boolean onPreferenceStartFragment(PreferenceFragmentCompat caller, Preference pref) {
        // Find the fragment name
        String fragmentName = pref.getFragment();
        if (fragmentName != null) {
            // Only the simple class name is kept, matching the tags set on commit. For
            // "a.b.SomePage" that is "SomePage"; a name with no dot stays whole, because
            // lastIndexOf returns -1.
            int idx = fragmentName.lastIndexOf(".");
            fragmentName = fragmentName.substring(idx+1);
        }
        try {
            // Check if fragment is already loaded
            Fragment fragment = getSupportFragmentManager().findFragmentByTag(fragmentName);
            // A fragment already added under that tag is reused. Otherwise one is built from the
            // full class name, with the preference's extras as its arguments.
            if (fragment == null) {
                // Instantiate the new Fragment
                Bundle args = pref.getExtras();
                fragment = getSupportFragmentManager().getFragmentFactory().instantiate(
                        getClassLoader(),
                        pref.getFragment());
                fragment.setArguments(args);
                // The target fragment links the new page to the page that opened it.
                fragment.setTargetFragment(caller, 0);
            }

            // Replace the existing Fragment with the new Fragment
            if (caller.getView() != null && caller.getView().getParent() != null
                && ((View) caller.getView().getParent()).getId() == R.id.settings_header) {
                // A click from the header pane swaps the content pane without a back-stack entry,
                // so choosing headers builds no history. Elsewhere the change goes onto the
                // "ui_settings" back stack, so back returns to the previous page.
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.settings_container, fragment, fragment.getClass().getSimpleName())
                        .commit();
            } else {
                // Add the transaction to the back stack so the user can navigate back
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.settings_container, fragment, fragment.getClass().getSimpleName())
                        .addToBackStack("ui_settings")
                        .setReorderingAllowed(true)
                        .commit();
            }
            return true;
        } catch (Exception ex) {
            // Any failure, such as a null or unknown fragment name, returns false and shows
            // nothing.
            return false;
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // UiUtils shows any pending dialogs each time the activity resumes.
        UiUtils.showPendingDialogs(this);
    }

    @Override
    public final void onStart() {
        super.onStart();
        // An activity that is finishing is not added to the started list.
        if (!isFinishing()) {
            lib3c_activity_control control = lib3c_activity_control.instance;
            if (control != null)
                control.startedActivities.add(this);
        }

        if (getSupportActionBar() != null) {
            UiUtils.resizeToolbarText(getWindow().getDecorView());
        }
    }

    @Override
    public final void onStop() {
        super.onStop();
        // Pairs with the startedActivities add in onStart.
        lib3c_activity_control.onActivityStopped(this);
    }

    @Override
    public final void setTitle(int titleId) {
        if (titleId == R.string.app_name) {
            // The app-name title gains a " Pro" suffix when licensed; every other title passes
            // through unchanged.
            if (ProLicense.isProLicensed(this))
                super.setTitle(getString(R.string.app_name)+" Pro");
            else
                super.setTitle(titleId);
        } else {
            super.setTitle(titleId);
        }
    }

    /**
     * Built with this activity as the instance is constructed, before attachBaseContext and
     * onCreate run.
     */
    public final ActionListener lateInitTask = new ActionListener(this, 6);

}
