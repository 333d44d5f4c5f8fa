/*
 * Recolors drawable resources to a target hue and caches the results. getHueDrawable treats the
 * app's usage color as the default. For that color it checks the in-memory SparseArray, then the
 * bitmaps table of FavoritesDatabase, and only then tints and stores the result in both places.
 * Any other color is tinted on every call and is never cached. tintDrawable renders any drawable
 * to an ARGB_8888 bitmap and then either desaturates it or passes it to recolorBitmap. applyHue
 * runs the work on a BitmapLoadTask, and clearCache empties both cache layers.
 */
package app.core;

import core.AppUtils;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.util.SparseArray;
import android.widget.ImageView;

import ccc71.rm.R;

public abstract class HueDrawableCache {
    /**
     * Keyed by resource id only. Entries do not record their color, so they stay as they are until
     * clearCache empties the map.
     */
    public static final SparseArray drawablesByColor = new SparseArray();

    public static void clearCache(Context context) {
        FavoritesDatabase favoritesDatabase = new FavoritesDatabase(context, 2);
        try {
            // GLOB 'hue*' matches every stored bitmap whose name starts with hue, the prefix
            // getHueDrawable reads under.
            favoritesDatabase.getDatabase().delete("bitmaps", "name GLOB '" + "hue" + "*" + "'", null);
            favoritesDatabase.flushPending();
        } catch (Exception e) {
            Log.e("app.ui.utils", "Failed to delete hue drawables", e);
        }
        // Release runs even when the delete fails, and the in-memory map is cleared either way.
        favoritesDatabase.release();
        drawablesByColor.clear();
    }

    public static BitmapDrawable getHueDrawable(Context context, int resId, int color) {
        SparseArray cache;
        int usageColor = AppUtils.getUsageColor();
        // Color 0 means the usage color.
        if (color == 0) {
            color = usageColor;
        }
        cache = drawablesByColor;
        // Only the usage color is cached; other colors go straight to tinting.
        if (color == usageColor) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) cache.get(resId);
            if (bitmapDrawable != null) {
                return bitmapDrawable;
            }
            FavoritesDatabase favoritesDatabase = new FavoritesDatabase(context, 2);
            BitmapDrawable bitmap = favoritesDatabase.getBitmapDrawable("hue." + resId);
            favoritesDatabase.release();
            // A database hit is returned without being put in the in-memory map, so the next call
            // reads the database again.
            if (bitmap != null) {
                return bitmap;
            }
        }
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        // No task loader is passed, so this tinting cannot be cut short by cancellation.
        BitmapDrawable tinted = tintDrawable(context, Base64Alphabet.loadDrawable(context, resId), color, null);
        if (color == usageColor) {
            FavoritesDatabase favoritesDatabase = new FavoritesDatabase(context, 2);
            // The tinted bitmap is written to the database at its intrinsic size and also put in
            // the in-memory map.
            favoritesDatabase.storeIcon(StringHelpers.concatIntString(resId, "hue."), tinted, tinted.getIntrinsicWidth(), tinted.getIntrinsicHeight());
            favoritesDatabase.release();
            cache.put(resId, tinted);
        }
        return tinted;
    }

    /**
     * The target color's saturation picks the path. Zero saturation (white, grays, black) gives a
     * grayscale copy; otherwise every pixel gets the target hue. A drawable that is not a
     * BitmapDrawable is first drawn into a bitmap of its intrinsic size.
     */
    public static BitmapDrawable tintDrawable(Context context, Drawable drawable, int color, TaskLoader taskLoader) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        if (drawable instanceof BitmapDrawable) {
            BitmapDrawable source = (BitmapDrawable) drawable;
            if (hsv[1] == 0.0f) {
                // The multiply filter with -1, opaque white, is set on the source drawable itself,
                // not on the copy.
                source.setColorFilter(-1, PorterDuff.Mode.MULTIPLY);
                Bitmap grayBitmap = Bitmap.createBitmap(source.getIntrinsicWidth(), source.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(grayBitmap);
                Paint paint = new Paint();
                ColorMatrix colorMatrix = new ColorMatrix();
                // Saturation 0 maps each pixel to a gray of matching luminance and keeps alpha.
                colorMatrix.setSaturation(0.0f);
                paint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
                canvas.drawBitmap(source.getBitmap(), 0.0f, 0.0f, paint);
                return new BitmapDrawable(context.getResources(), grayBitmap);
            }
            Bitmap copy = Bitmap.createBitmap(source.getIntrinsicWidth(), source.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
            new Canvas(copy).drawBitmap(source.getBitmap(), 0.0f, 0.0f, new Paint());
            // The hue comes from the target color, and the target's saturation scales each pixel's
            // own saturation. The target's brightness is not used.
            return new BitmapDrawable(context.getResources(), recolorBitmap(copy, hsv[0], hsv[1], taskLoader));
        }
        Bitmap rendered = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(rendered);
        drawable.setBounds(0, 0, rendered.getWidth(), rendered.getHeight());
        drawable.draw(canvas);
        BitmapDrawable renderedDrawable = new BitmapDrawable(context.getResources(), rendered);
        if (hsv[1] == 0.0f) {
            // Zero saturation recurses with the rendered BitmapDrawable, which takes the grayscale
            // branch above, so the recursion is one level deep.
            return tintDrawable(context, renderedDrawable, color, taskLoader);
        }
        Bitmap bitmap = renderedDrawable.getBitmap();
        return new BitmapDrawable(context.getResources(), recolorBitmap(bitmap, hsv[0], hsv[1], taskLoader));
    }

    /**
     * Resource id 0 leaves the view untouched. The view's tag holds the task, the resource id and the
     * color, so a repeated request for the same pair is skipped.
     */
    public static void applyHue(int resId, int color, Context context, ImageView imageView) {
        if (resId == 0) {
            return;
        }
        Object[] tag = (Object[]) imageView.getTag(R.id.tag_hue);
        if (tag != null) {
            BackgroundTask backgroundTask = (BackgroundTask) tag[0];
            int taggedResId = ((Integer) tag[1]).intValue();
            int taggedColor = ((Integer) tag[2]).intValue();
            if (taggedResId == resId && taggedColor == color) {
                return;
            } else {
                if (backgroundTask != null) {
                    // cancel(false) does not interrupt a running task; it only marks the future
                    // cancelled.
                    backgroundTask.future.cancel(false);
                }
            }
        }
        BitmapLoadTask bitmapLoadTask = new BitmapLoadTask(resId, color, context, imageView);
        bitmapLoadTask.executeParallel(new Void[0]);
        // The tag is written after the task starts, so it always names the newest request for this
        // view.
        imageView.setTag(R.id.tag_hue, new Object[]{bitmapLoadTask, Integer.valueOf(resId), Integer.valueOf(color)});
    }

    /**
     * Keeps each pixel's alpha, sets the hue and scales saturation by saturationScale. For example,
     * saturationScale = 0.5 turns saturation 0.8 into 0.4.
     */
    public static Bitmap recolorBitmap(Bitmap bitmap, float hue, float saturationScale, TaskLoader taskLoader) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int count = width * height;
        int[] pixels = new int[count];
        float[] hsv = new float[3];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int index = 0; index < count; index++) {
            int pixel = pixels[index];
            // Only a fully transparent pixel gives 0 here, so transparent pixels skip the
            // conversion and stay as they are.
            int alpha = pixel >> 24;
            if (alpha != 0) {
                // Checked for each visible pixel. On cancellation the untouched input bitmap is
                // returned, because edits so far exist only in the pixels array.
                if (taskLoader != null && taskLoader.future.isCancelled()) {
                    return bitmap;
                }
                Color.colorToHSV(pixel, hsv);
                hsv[0] = hue;
                hsv[1] = hsv[1] * saturationScale;
                pixels[index] = Color.HSVToColor(alpha, hsv);
            }
        }
        // A new bitmap is built from the edited pixels, and the input bitmap is left unchanged.
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }
}
