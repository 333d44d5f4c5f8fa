package app.core;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * The layout is rebuilt on every configuration change, and onLayoutReady runs again each time.
 */
public abstract class ConfigurableFragment extends FilterFragment {
    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        int layout = getLayoutResId();
        replaceLayout(layout);
        onLayoutReady();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int layout = getLayoutResId();
        inflateLayout(container, inflater, layout);
        onLayoutReady();
        // rootView is set by inflateLayout, which is why inflateLayout must run first.
        return rootView;
    }

    /**
     * @return the layout resource to use content of the fragment
     */
    public abstract int getLayoutResId();

    /**
     * Callback method called when layout is ready to be used
     */
    public abstract void onLayoutReady();
}
