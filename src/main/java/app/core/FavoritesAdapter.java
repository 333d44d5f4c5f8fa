package app.core;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import ccc71.rm.R;

/**
 * Rows of the favourites dialog: a title row, then one row per favourite (name and path).
 */
public final class FavoritesAdapter extends BaseAdapter {
    public final Context context;
    public final FavoritesHolder holder;

    public FavoritesAdapter(Context context, FavoritesHolder holder) {
        this.context = context;
        this.holder = holder;
    }

    @Override
    public int getCount() {
        // One row more than the favourites, for the title; names and paths must have the same
        // length.
        return holder.names.length + 1;
    }

    @Override
    public Object getItem(int position) {
        // Positions are shifted by one: position 1 is favourite 0, and the title row has no item.
        return position == 0 ? null : holder.paths[position - 1];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean areAllItemsEnabled() {
        // False because the title row is disabled; the list then asks isEnabled for each row.
        return false;
    }

    // the title row is not a favourite
    @Override
    public boolean isEnabled(int position) {
        return position != 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only TextViews are reused; any other recycled view is replaced.
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        // 12 dp in pixels, e.g. 36 px at density 3.
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        if (position == 0) {
            view.setText(R.string.text_favs);
        } else {
            view.setText(holder.names[position - 1] + "\n" + holder.paths[position - 1]);
        }
        return view;
    }
}
