package app.core;

import core.AppUtils;
import android.view.View;
import android.view.ViewGroup;

import ccc71.rm.R;

import lib3c.ui.settings.prefs.lib3c_list_preference;
import lib3c.ui.widgets.lib3c_radio_button;

/**
 * Shows each list entry at the text size it stands for; displayValues must be set before getView.
 */
public final class TextSizeListAdapter extends ListDialogAdapter {
    public CharSequence[] displayValues;
    public final int sizeMode;

    public TextSizeListAdapter(lib3c_list_preference listPreference, CharSequence[] charSequenceArr, int[] iArr, CharSequence charSequence, int i) {
        super(listPreference, charSequenceArr, iArr, charSequence);
        this.sizeMode = i;
    }

    @Override // android.widget.Adapter
    public final View getView(int i, View view, ViewGroup viewGroup) {
        switch (this.sizeMode) {
            case 0:
                View view2 = super.getView(i, view, viewGroup);
                ((lib3c_radio_button) view2.findViewById(R.id.rb_item)).setTextSizeInternal(AppUtils.parseFontSize(this.displayValues[i].toString()));
                return view2;
            default:
                View view3 = super.getView(i, view, viewGroup);
                lib3c_radio_button radioButton = (lib3c_radio_button) view3.findViewById(R.id.rb_item);
                int parseInt = Integer.parseInt(this.displayValues[i].toString());
                // Other modes read an index: 0→9.0, 1→11.7, 3→18.0, 4→22.5, anything else
                // including 2→14.4. Non-numeric entries throw NumberFormatException.
                radioButton.setTextSizeInternal(parseInt != 0 ? parseInt != 1 ? parseInt != 3 ? parseInt != 4 ? 14.4f : 22.5f : 18.0f : 11.7f : 9.0f);
                return view3;
        }
    }
}
