/*
 * Supplies the rows of a lib3c_drop_down from a string array, with optional per-row text colors
 * and icons. The spinner is held weakly. The constructor copies the spinner's text size and picks
 * a text color from the theme. getView inflates or reuses a row, sets its icon, text and color,
 * and gives the row at selectedPosition the AppUtils default color as its background.
 */
package app.core;

import core.AppUtils;
import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import ccc71.rm.R;

import java.lang.ref.WeakReference;

import lib3c.ui.widgets.lib3c_drop_down;

public final class DropDownAdapter extends BaseAdapter {

    /**
     * Weak, so the adapter does not keep the spinner reachable; once it is cleared, getView
     * returns a placeholder instead of a row.
     */
    public final WeakReference spinnerRef;

    /**
     * Never null: a null array from the caller becomes an empty one, so getCount then returns 0.
     */
    public final String[] items;

    /**
     * Optional; when set it is indexed by position and must be at least as long as items. A 0
     * entry means the row uses textColor.
     */
    public final int itemColors[];

    /**
     * Optional drawable ids indexed by position; when null, every row hides its image.
     */
    public final int icons[];

    /**
     * Pixel size read from the spinner and reapplied in px units, so row text matches the
     * spinner's own text.
     */
    public final float textSize;

    public int selectedPosition;

    public int textColor;

    public DropDownAdapter(lib3c_drop_down spinner, String[] items, int[] itemColors, int[] icons) {
        spinnerRef = new WeakReference(spinner);
        Context context = spinner.getContext();
        textColor = spinner.getTextColors().getDefaultColor();
        if (AppUtils.isLightTheme())
            textColor = context.getResources().getColor(android.R.color.background_dark);
        else
            textColor = context.getResources().getColor(android.R.color.background_light);

        if (items != null)
            this.items = items;
        else
            this.items = new String[0];

        this.icons = icons;
        this.itemColors = itemColors;
        textSize = spinner.getTextSize();
    }

    @Override
    public final int getCount() {
        return items.length;
    }

    @Override
    public final Object getItem(int position) {
        return items[position];
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        lib3c_drop_down spinner = (lib3c_drop_down) this.spinnerRef.get();
        if (spinner == null) {
            // Placeholder path: it reuses convertView, or makes an empty View when a parent is
            // given; with neither it returns null.
            if (convertView == null && parent != null)
                convertView = new View(parent.getContext());
            return convertView;
        }

        Context context = spinner.getContext();
        if (context == null) {
            if (convertView == null && parent != null)
                convertView = new View(parent.getContext());
            return convertView;
        }

        LinearLayout layout;
        if (convertView != null) {
            // A recycled view is cast straight to LinearLayout, so convertView must come from this
            // adapter's row layout.
            layout = (LinearLayout) convertView;
        } else {
            LayoutInflater inflater = LayoutInflater.from(context);
            layout = (LinearLayout) inflater.inflate(R.layout.lib3c_drop_down_item, parent, false);
        }
        TextView tv = (TextView) layout.findViewById(R.id.tv_name);
        tv.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        AppCompatImageView img = (AppCompatImageView) layout.findViewById(R.id.img);
        if (icons == null) {
            img.setVisibility(View.GONE);
        } else {
            img.setVisibility(View.VISIBLE);
            img.setImageResource(icons[position]);
        }
        if (selectedPosition != position)
            layout.setBackgroundColor(1);
        else
            layout.setBackgroundColor(AppUtils.getDefaultColor());

        tv.setText(items[position]);
        if (itemColors != null && itemColors[position] != 0) {
            tv.setTextColor(itemColors[position]);
        } else {
            tv.setTextColor(textColor);
        }
        return layout;
    }

    @Override
    public final boolean hasStableIds() {
        return true;
    }
}
