package app.core;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import ccc71.rm.R;

import java.util.ArrayList;

/**
 * Rows of boot animations: title, preview and the button that downloads and applies one.
 */
public final class AnimationListAdapter extends BaseAdapter implements View.OnClickListener {
    public final Context context;
    public final ArrayList<ItemInfo> items;

    public AnimationListAdapter(Context context, ArrayList<ItemInfo> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public final Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.at_boot_animation_item, parent, false);
        }
        ItemInfo item = items.get(position);
        ((TextView) view.findViewById(R.id.name)).setText(item.firstText);
        View apply = view.findViewById(R.id.menu_download);
        // The button carries its item, which onClick reads back.
        apply.setTag(item);
        apply.setOnClickListener(this);
        // Hidden on every bind, since rows are reused.
        view.findViewById(R.id.progress1).setVisibility(View.GONE);
        ImageView preview = (ImageView) view.findViewById(R.id.sample);
        // Cleared first so a reused row does not show the previous item's picture while the new
        // one loads.
        preview.setImageBitmap(null);
        // the loader checks the tag again, so a reused row never gets a stale preview
        preview.setTag(item.fourthText);
        new BackgroundTask2(preview, 1).execute(new ImageView[] { preview });
        return view;
    }

    @Override
    public final void onClick(View v) {
        ItemInfo item = (ItemInfo) v.getTag();
        v.setEnabled(false);
        // The button's parent is passed as the row, where the install task looks up the progress
        // bar and this button. The button stays disabled until the install task finishes.
        new AnimationInstallTask(context, (View) v.getParent(), item.thirdText, BootAnimationFragment.targetPath).start();
    }
}
