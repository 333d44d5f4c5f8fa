package app.core;

/**
 * Work posted for later on a screen of the app; kind 21 starts the ads once the tabs are built.
 */
public final class ActivityRunnable implements Runnable {
    public final FragmentHostActivity activity;
    public final int kind;

    public ActivityRunnable(FragmentHostActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 21:
                // The post may run after the screen was closed, and ads are never started for a
                // finishing activity.
                if (!activity.isFinishing())
                    activity.startAds();
                break;
        }
    }
}
