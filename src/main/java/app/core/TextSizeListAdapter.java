/*
 * List-dialog adapter that draws each option's radio button at the text size the option stands
 * for. With sizeMode 0, sizes are parsed from the display strings; any other mode maps small
 * indices to fixed sizes. displayValues must be set before rows are drawn, since getView reads it
 * directly.
 */
package app.core;

import core.AppUtils;
import android.view.View;
import android.view.ViewGroup;

import ccc71.rm.R;

import lib3c.ui.settings.prefs.lib3c_list_preference;
import lib3c.ui.widgets.lib3c_radio_button;

public final class TextSizeListAdapter extends ListDialogAdapter {
    public CharSequence[] displayValues;
    public final int sizeMode;

    public TextSizeListAdapter(lib3c_list_preference listPreference, CharSequence[] entries, int[] iconIds, CharSequence selectedValue, int sizeMode) {
        super(listPreference, entries, iconIds, selectedValue);
        this.sizeMode = sizeMode;
    }

    @Override // android.widget.Adapter
    public final View getView(int position, View view, ViewGroup parent) {
        switch (this.sizeMode) {
            case 0:
                View sizeItem = super.getView(position, view, parent);
                ((lib3c_radio_button) sizeItem.findViewById(R.id.rb_item)).setTextSizeInternal(AppUtils.parseFontSize(this.displayValues[position].toString()));
                return sizeItem;
            default:
                View indexItem = super.getView(position, view, parent);
                lib3c_radio_button radioButton = (lib3c_radio_button) indexItem.findViewById(R.id.rb_item);
                int sizeIndex = Integer.parseInt(this.displayValues[position].toString());
                // Index mapping: 0→9.0, 1→11.7, 3→18.0, 4→22.5, and 2 or any other number →14.4;
                // e.g. "3" gives 18.0. A non-numeric entry throws NumberFormatException.
                radioButton.setTextSizeInternal(sizeIndex != 0 ? sizeIndex != 1 ? sizeIndex != 3 ? sizeIndex != 4 ? 14.4f : 22.5f : 18.0f : 11.7f : 9.0f);
                return indexItem;
        }
    }
}
