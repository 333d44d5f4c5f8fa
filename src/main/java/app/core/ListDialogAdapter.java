/*
 * Feeds a list preference dialog. Each entry becomes a row with a radio button, checked when the
 * entry equals selectedValue, and an optional icon taken from iconIds at the same index; item ids
 * are the positions.
 */
package app.core;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import ccc71.rm.R;

import lib3c.ui.settings.prefs.lib3c_list_preference;
import lib3c.ui.widgets.lib3c_image_view;
import lib3c.ui.widgets.lib3c_radio_button;

public class ListDialogAdapter extends BaseAdapter {
    public final lib3c_list_preference preference;
    public final CharSequence[] entries;
    public final int[] iconIds;
    public final CharSequence selectedValue;

    public ListDialogAdapter(lib3c_list_preference preference, CharSequence[] entries, int[] iconIds, CharSequence selectedValue) {
        this.preference = preference;
        this.entries = entries;
        this.iconIds = iconIds;
        this.selectedValue = selectedValue;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return true;
    }

    @Override
    public final int getCount() {
        return this.entries.length;
    }

    @Override
    public final Object getItem(int position) {
        return this.entries[position];
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // A recycled row is reused as is. A new row is inflated from the icon or the no-icon
        // layout, depending on whether iconIds is null.
        view = view == null ? inflater.inflate(this.iconIds != null ? R.layout.lib3c_list_dialog_item : R.layout.lib3c_list_dialog_item_no_icons, parent, false) : view;
        lib3c_radio_button radioButton = (lib3c_radio_button) view.findViewById(R.id.rb_item);
        radioButton.setText(this.entries[position]);
        // Uses equals on the entry, so a String entry matches only a String selectedValue with the
        // same characters.
        radioButton.setChecked(this.entries[position].equals(this.selectedValue));
        // The row position travels in the tag, and a new ClickHandler of kind 3 is set on each
        // bind.
        radioButton.setTag(Integer.valueOf(position));
        radioButton.setOnClickListener(new ClickHandler(3, this, radioButton));
        lib3c_image_view preview = (lib3c_image_view) view.findViewById(R.id.iv_preview);
        if (this.iconIds != null) {
            // When present, iconIds needs an id for every entry position.
            preview.setImageResource(this.iconIds[position]);
        }
        radioButton.setLayoutDirection(parent.getContext().getResources().getConfiguration().getLayoutDirection());
        return view;
    }
}
