package app.core;

/**
 * Per-application hooks for the start-up of its activities and the main activities to open.
 */
public interface ActivitiesInterface {
    /**
     * Runs once per process on the main thread, after the first activity is initialised.
     */
    void postInit(BaseActivity activity);

    /**
     * Runs once per process in the background, while the first activity starts.
     */
    void initBackground(BaseActivity activity);

    /**
     * Class started as the main screen; getMainActivityPopupClass gives the one used for popup
     * use.
     */
    Class<?> getMainActivityClass();

    Class<?> getMainActivityPopupClass();
}
