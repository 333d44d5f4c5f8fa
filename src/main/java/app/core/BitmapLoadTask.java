/*
 * Loads a hue drawable off the main thread and puts it into an ImageView. doInBackground stores
 * the drawable from HueDrawableCache in bitmap. onPostExecute then applies it only if four things
 * hold: the view's tag_hue tag still names this task, the task was not cancelled, and the view is
 * still attached.
 */
package app.core;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import ccc71.rm.R;

public final class BitmapLoadTask extends BackgroundTask {
    public BitmapDrawable bitmap;
    public final Context context;
    public final int height;
    public final ImageView imageView;
    public final int width;

    public BitmapLoadTask(int width, int height, Context context, ImageView imageView) {
        this.context = context;
        this.width = width;
        this.height = height;
        this.imageView = imageView;
    }

    @Override
    public final Object doInBackground(Object[] params) {
        bitmap = HueDrawableCache.getHueDrawable(context, width, height);
        return null;
    }

    @Override
    public final void onPostExecute(Object result) {
        ImageView target = imageView;
        Object tag = target.getTag(R.id.tag_hue);
        if (!(tag instanceof Object[])) return;
        Object[] pair = (Object[]) tag;
        // The tag's first slot holds the task currently bound to the view, so if another task has
        // claimed the view since, this result is dropped.
        if ((BackgroundTask) pair[0] != this) return;
        if (this.future.isCancelled()) return;
        if (target.getParent() == null) return;
        target.setImageDrawable(bitmap);
        target.invalidate();
    }
}
