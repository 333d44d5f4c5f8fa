package app.core;

/**
 * One tab of a TabbedActivity: its id, title, fragment class and the fragment made from it.
 */
public final class TabEntry {
    public String id;
    public String title;
    public Class fragmentClass;
    public FilterFragment fragment;
    public boolean hidden;
    /**
     * The fragment manager tag of the fragment, when it was added with one.
     */
    public String tag;
}
