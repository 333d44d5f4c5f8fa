package app.core;

/**
 * An activity that runs ActivityInitTask and is told when the start-up work is done.
 */
public interface FinishableContext extends BaseActivity {
    /**
     * FragmentHostActivity clears its task reference here and then builds its screen.
     */
    void onInitComplete();
}
