package app.core;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ColorMatrixColorFilter;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import core.AppUtils;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import lib3c.lib3c_root;

/**
 * Fills one downloader row: the preview image, the font file size and whether the font is
 * installed (delete shown) or not (download shown). Params: key (download URL), preview URL,
 * font name.
 */
public final class FontSampleTask extends BackgroundTask {
    public final FontListAdapter adapter;
    public final ImageView icon;
    public final View deleteButton;
    public final View downloadButton;
    public final TextView info;
    public String key;
    public Bitmap sample;
    public long size = -1;
    public boolean installed;

    public FontSampleTask(FontListAdapter adapter, ImageView icon, View deleteButton, View downloadButton, TextView info) {
        this.adapter = adapter;
        this.icon = icon;
        this.deleteButton = deleteButton;
        this.downloadButton = downloadButton;
        this.info = info;
    }

    @Override
    public final Object doInBackground(Object... args) {
        // The varargs array must itself be a String[] holding key, preview URL and font name;
        // otherwise the cast fails.
        String[] params = (String[]) args;
        key = params[0];
        String fontName = params[2];
        AvailabilityChecker checker = new AvailabilityChecker(adapter.activity);
        // A font counts as installed when its -Regular.ttf file exists under the resolved system
        // fonts path.
        installed = lib3c_root.fileExists(checker.resolvePath("/system/fonts/" + fontName + "-Regular.ttf"));
        try {
            // If the preview fails, sample stays null and the row keeps its current image.
            InputStream in = new URL(params[1]).openStream();
            sample = BitmapFactory.decodeStream(in);
            in.close();
        } catch (Exception e) {
            sample = null;
        }
        try {
            // HEAD fetches only the headers. getContentLength is -1 when the length is unknown,
            // and -1 is also kept on failure.
            HttpURLConnection connection = (HttpURLConnection) new URL(key).openConnection();
            connection.setRequestMethod("HEAD");
            size = connection.getContentLength();
            connection.disconnect();
        } catch (Exception e) {
            size = -1;
        }
        return null;
    }

    @Override
    public final void onPostExecute(Object result) {
        // the row may show another font by now
        if (!key.equals(icon.getTag())) return;
        if (sample != null) {
            icon.setImageBitmap(sample);
            // previews are dark on light: inverted for the dark theme
            if (!AppUtils.isLightTheme()) icon.setColorFilter(new ColorMatrixColorFilter(adapter.colorMatrix));
        }
        if (size > 0) info.setText(DateFormats.formatSize(0, 1, size));
        // Delete and download are never both visible.
        deleteButton.setVisibility(installed ? View.VISIBLE : View.GONE);
        downloadButton.setVisibility(installed ? View.GONE : View.VISIBLE);
    }
}
