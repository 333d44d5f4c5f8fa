/*
 * Adapter that lists the keys of a font map, one row each, showing a readable font name with
 * download and delete buttons. Each bind hides both buttons, clears the sample image and size
 * text, and starts a FontSampleTask with the key, URL and name plus those views. Button clicks
 * come back to onClick, which reads the data in the button tags to open an install-or-replace
 * dialog or start a FontDownloadTask.
 */
package app.core;

import core.AppUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import ccc71.rm.R;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import lib3c.app.rom.manager.activities.at_font_downloader;

public final class FontListAdapter extends BaseAdapter implements View.OnClickListener {
    public final at_font_downloader activity;
    public final HashMap urls;
    public final String[] keys;
    public final WeakReference activityRef;
    public final float[] colorMatrix = new float[] { -1, 0, 0, 0, 255, 0, -1, 0, 0, 255, 0, 0, -1, 0, 255, 0, 0, 0, 1, 0 };

    public FontListAdapter(at_font_downloader downloader, HashMap fonts) {
        activity = downloader;
        urls = fonts;
        // Keys are copied once in the map's iteration order, so the count and positions do not
        // follow later map changes.
        keys = (String[]) fonts.keySet().toArray(new String[0]);
        activityRef = new WeakReference(downloader);
    }

    @Override
    public final int getCount() {
        return keys.length;
    }

    @Override
    public final Object getItem(int position) {
        return keys[position];
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        String key = keys[position];
        String url = (String) urls.get(key);
        // A recycled row may come from another position, so every view below is reset on each
        // bind.
        View view = convertView;
        if (view == null)
            view = LayoutInflater.from(activity).inflate(R.layout.at_font_img_item, parent, false);

        String name = key.replace("%20", " ");
        // For example, fonts/Open%20Sans-Regular.ttf becomes Open Sans; without a slash,
        // lastIndexOf gives -1 and the whole name is kept.
        String filename = name.substring(name.lastIndexOf("/") + 1).replace(".ttf", "").replace("-Regular", "");
        TextView text = view.findViewById(R.id.name);
        text.setText(filename);

        // Install
        AppCompatImageView art = view.findViewById(R.id.menu_download);
        art.setOnClickListener(this);
        // The download tag holds the key and URL, while the delete tag holds the file name and
        // URL, so data[0] in onClick differs by button.
        art.setTag(new String[] { key, url });
        art.setVisibility(View.GONE);
        // The row is held weakly, so a button tag does not keep a discarded row alive.
        art.setTag(R.id.tag_font_downloader, new WeakReference(view));

        // Delete
        AppCompatImageView del = view.findViewById(R.id.menu_delete);
        if (AppUtils.isLightTheme()) {
            del.setImageResource(R.drawable.navigation_cancel_light);
        }
        del.setOnClickListener(this);
        del.setTag(new String[] { filename, url });
        del.setVisibility(View.GONE);
        del.setTag(R.id.tag_font_downloader, new WeakReference(view));

        // Icon
        AppCompatImageView icon = view.findViewById(R.id.sample);
        icon.setImageBitmap(null);
        icon.setTag(key);
        view.setTag(key);
        TextView info = (TextView) view.findViewById(R.id.info_size);
        info.setText("");
        new FontSampleTask(this, icon, del, art, info).execute(new String[] { key, url, filename });

        return view;
    }

    @Override
    public final void onClick(View v) {
        String[] data = (String[]) v.getTag();
        String key = data[0];
        // If the row has already been collected, the click has no effect.
        final View view = (View) ((WeakReference) v.getTag(R.id.tag_font_downloader)).get();
        if (view == null) {
            return;
        }
        final int id = v.getId();

        if (id == R.id.menu_download) { // install
            at_font_downloader parent = (at_font_downloader) activityRef.get();
            AlertBuilder alert = new AlertBuilder(parent);
            alert.setMessage(R.string.yes_no_install_replace_font);
            alert.setIcon(2131230955);
            // Install and replace share one listener type, told apart by mode 0 or 1.
            alert.setPositiveButton(R.string.text_install, new FontInstallClickListener(this, view, key, v, 0));
            alert.setNeutralButton(R.string.text_replace, new FontInstallClickListener(this, view, key, v, 1));
            alert.setNegativeButton(android.R.string.cancel, null);

            alert.show(false);
        } else if (id == R.id.menu_delete) { // delete
            at_font_downloader parent = (at_font_downloader) activityRef.get();
            if (parent == null) {
                return; // we're probably destroyed already
            }
            // start task
            new FontDownloadTask(this, key, v, view).execute(new Void[0]);
        }
    }

}
