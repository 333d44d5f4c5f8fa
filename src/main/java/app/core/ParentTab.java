package app.core;

/**
 * A tab fragment that holds child tab fragments; the children skip their reload while it is
 * inactive (hidden).
 */
public abstract class ParentTab extends FilterFragment {
    /**
     * Starts true, so a tab never hidden counts as active.
     */
    public boolean active = true;

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        active = !hidden;
    }
}
