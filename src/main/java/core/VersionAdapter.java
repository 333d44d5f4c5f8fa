package core;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Rows of the version history: headers show the version title in bold with their line, the other
 * rows show the version's bullet text.
 */
public final class VersionAdapter extends BaseAdapter {
	public final Context context;
	public final VersionItem[] items;

	public VersionAdapter(Context context, VersionItem[] items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.length;
	}

	@Override
	public Object getItem(int position) {
		return items[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// Headers and bullet rows are recycled separately; getItemViewType gives 0 or 1.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		return items[position].isHeader ? 0 : 1;
	}

	@Override
	public boolean isEnabled(int position) {
		// Rows are display only: none can be clicked or selected.
		return false;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		VersionItem item = items[position];
		// 8 dp in pixels, e.g. 16 at density 2.0.
		int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
		// A recycled row has the title at child 0 and the text at child 1, as built below.
		LinearLayout row = (LinearLayout) convertView;
		if (row == null) {
			row = new LinearLayout(context);
			row.setOrientation(LinearLayout.VERTICAL);
			TextView title = new TextView(context);
			title.setTypeface(Typeface.DEFAULT_BOLD);
			row.addView(title);
			TextView text = new TextView(context);
			row.addView(text);
		}
		TextView title = (TextView) row.getChildAt(0);
		TextView text = (TextView) row.getChildAt(1);
		// A null text shows as empty.
		String content = item.text != null ? item.text : "";
		if (item.isHeader) {
			row.setPadding(pad, pad, pad, 0);
			title.setVisibility(View.VISIBLE);
			title.setText(item.title);
			text.setText(content);
			// A header without a line of its own hides the text view, so no blank line shows.
			text.setVisibility(content.length() != 0 ? View.VISIBLE : View.GONE);
		} else {
			// Bullets are indented twice as far (16 dp) and keep the bottom gap; headers keep the
			// top one.
			row.setPadding(pad * 2, 0, pad, pad);
			title.setVisibility(View.GONE);
			text.setText(content);
			text.setVisibility(View.VISIBLE);
		}
		return row;
	}
}
