/*
 * Base class for every settings fragment in this package. It supplies a default help page that
 * subclasses override, and it wraps the adapter built by the preference library in an
 * AdapterWrapper, which holds it in its adapter field.
 */
package lib3c.ui.settings.fragments;

import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceScreen;
import androidx.recyclerview.widget.RecyclerView;

import app.core.AdapterWrapper;

public abstract class lib3c_preference_fragment extends PreferenceFragmentCompat {
    public String getHelpUrl() {
        return "https://support.example/wp/?page_id=312";
    }

    @Override
    public final RecyclerView.Adapter onCreateAdapter(PreferenceScreen preferenceScreen) {
        RecyclerView.Adapter adapter = super.onCreateAdapter(preferenceScreen);
        AdapterWrapper wrapper = new AdapterWrapper();
        wrapper.adapter = adapter;
        return wrapper;
    }
}
