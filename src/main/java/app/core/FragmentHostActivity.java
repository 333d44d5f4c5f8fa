package app.core;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import lib3c.lib3c_root;
import lib3c.ui.activities.lib3c_activity_control;

/**
 * Base of the app's screens: localised, registered with lib3c_activity_control, and started in two
 * steps. onCreate shows the loading state and runs ActivityInitTask; when it is done,
 * onInitComplete calls onReady, where the screen builds its content.
 */
public abstract class FragmentHostActivity extends AppCompatActivity implements FinishableContext, PathSource {
    /**
     * true when the activity starts the ads itself once ready; tabbed screens start them after
     * their tabs are built
     */
    public boolean optionFlag = true;

    /**
     * the listener of a permission request or document pick started for this activity
     */
    public BrowseCallback resultListener;

    /**
     * the start-up task while it runs
     */
    public ActivityInitTask initTask;

    /**
     * Called once the start-up work is done; builds the screen's content.
     */
    public abstract void onReady();

    /**
     * @return the help page of this screen
     */
    public abstract String getHelpUrl();

    @Override
    public String getPath() {
        return getHelpUrl();
    }

    @Override
    public void attachBaseContext(Context base) {
        // Only the first activity sets the shared app context, and it uses its own base context.
        if (lib3c_root.getAppContext() == null)
            lib3c_root.setAppContext(base);
        // The activity's resources follow the language chosen in the settings.
        super.attachBaseContext(UiUtils.createLocalizedContext(base));
        // This runs after super.attachBaseContext, once the activity has a base context.
        UiUtils.refreshLocale(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Root is asked before the screen is built: screens show or hide their parts with it.
        if (!lib3c_root.rootReady)
            lib3c_root.requestRoot();
        super.onCreate(savedInstanceState);

        // The activity is tracked from creation until onDestroy removes it. Without a control
        // instance nothing is tracked.
        lib3c_activity_control control = lib3c_activity_control.instance;
        if (control != null)
            control.activities.add(this);

        initTask = new ActivityInitTask(this);
        initTask.executeParallel();
    }

    @Override
    public void onInitComplete() {
        // The reference is cleared before onReady, so initTask is non-null only while start-up
        // runs.
        initTask = null;
        onReady();
        // Screens that set optionFlag to false must call startAds themselves.
        if (optionFlag)
            startAds();
    }

    /**
     * Shows the ads unless they were bought away (consent first, see Consent.startAds).
     */
    public final void startAds() {
        Consent.startAds(this);
    }

    /**
     * The consent is known: the ads library is initialised once, then shows the banner.
     */
    @Override
    public void onConsentGathered() {
        Consent.initAds(this);
    }

    @Override
    public void setResultListener(BrowseCallback resultListener) {
        this.resultListener = resultListener;
    }

    /**
     * Builds the screen again with the current settings, keeping its state.
     */
    @Override
    public void refresh() {
        if (!isFinishing())
            recreate();
    }

    /**
     * Starts the screen again from scratch, without its saved state.
     */
    @Override
    public void reset() {
        if (isFinishing())
            return;
        // The intent is taken before finish and reused, so the new instance gets the same extras
        // but no saved state.
        android.content.Intent intent = getIntent();
        finish();
        startActivity(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the grant results are passed on. resultListener stays null until setResultListener
        // is called.
        ConsentCallbackBase.reportPermissionResults(grantResults, resultListener);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The toolbar text is resized for the new configuration. Screens without an action bar
        // skip this.
        if (getSupportActionBar() != null)
            UiUtils.resizeToolbarText(getWindow().getDecorView());
    }

    @Override
    public void onStart() {
        super.onStart();
        // A finishing activity is not counted as started.
        if (!isFinishing()) {
            lib3c_activity_control control = lib3c_activity_control.instance;
            if (control != null)
                control.startedActivities.add(this);
        }
        if (getSupportActionBar() != null)
            UiUtils.resizeToolbarText(getWindow().getDecorView());
    }

    @Override
    public void onResume() {
        super.onResume();
        UiUtils.showPendingDialogs(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        lib3c_activity_control.onActivityStopped(this);
    }

    @Override
    public void onDestroy() {
        // Removed before super.onDestroy, to match the add in onCreate.
        lib3c_activity_control control = lib3c_activity_control.instance;
        if (control != null)
            control.activities.remove(this);
        super.onDestroy();
    }
}
