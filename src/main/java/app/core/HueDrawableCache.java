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

/**
 * Caches tinted icons in memory by resource id and in the favorites database under names starting
 * with "hue".
 */
public abstract class HueDrawableCache {
    public static final SparseArray drawablesByColor = new SparseArray();

    /**
     * Removes every stored row whose name starts with "hue" and then empties the memory cache; a
     * failed delete is logged and the memory cache is still cleared.
     */
    public static void clearCache(Context context) {
        FavoritesDatabase favoritesDatabase = new FavoritesDatabase(context, 2);
        try {
            favoritesDatabase.getDatabase().delete("bitmaps", "name GLOB '" + "hue" + "*" + "'", null);
            favoritesDatabase.flushPending();
        } catch (Exception e) {
            Log.e("app.ui.utils", "Failed to delete hue drawables", e);
        }
        favoritesDatabase.release();
        drawablesByColor.clear();
    }

    /**
     * A color of 0 means the usage color. Only usage-colored icons are cached, so other colors are
     * tinted again on every call.
     */
    public static BitmapDrawable getHueDrawable(Context context, int i, int i2) {
        SparseArray sparseArray;
        int usageColor = AppUtils.getUsageColor();
        if (i2 == 0) {
            i2 = usageColor;
        }
        sparseArray = drawablesByColor;
        // Memory is checked first, then the database; a database hit is returned without being put
        // in memory.
        if (i2 == usageColor) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) sparseArray.get(i);
            if (bitmapDrawable != null) {
                return bitmapDrawable;
            }
            FavoritesDatabase favoritesDatabase = new FavoritesDatabase(context, 2);
            BitmapDrawable bitmap = favoritesDatabase.getBitmapDrawable("hue." + i);
            favoritesDatabase.release();
            if (bitmap != null) {
                return bitmap;
            }
        }
        float[] fArr = new float[3];
        Color.colorToHSV(i2, fArr);
        BitmapDrawable tintDrawable = tintDrawable(context, Base64Alphabet.loadDrawable(context, i), i2, null);
        if (i2 == usageColor) {
            FavoritesDatabase favoritesDatabase2 = new FavoritesDatabase(context, 2);
            // Stored under the same "hue." plus id name that the lookup above reads.
            favoritesDatabase2.storeIcon(StringHelpers.concatIntString(i, "hue."), tintDrawable, tintDrawable.getIntrinsicWidth(), tintDrawable.getIntrinsicHeight());
            favoritesDatabase2.release();
            sparseArray.put(i, tintDrawable);
        }
        return tintDrawable;
    }

    /**
     * Zero saturation gives a grayscale copy; otherwise each pixel takes the target hue. A
     * non-bitmap drawable is first drawn into a bitmap at its intrinsic size.
     */
    public static BitmapDrawable tintDrawable(Context context, Drawable drawable, int i, TaskLoader taskLoader) {
        BitmapDrawable bitmapDrawable;
        float[] fArr = new float[3];
        Color.colorToHSV(i, fArr);
        if (drawable instanceof BitmapDrawable) {
            BitmapDrawable bitmapDrawable2 = (BitmapDrawable) drawable;
            if (fArr[1] == 0.0f) {
                // This filter goes on the passed drawable itself, not only on the copy.
                bitmapDrawable2.setColorFilter(-1, PorterDuff.Mode.MULTIPLY);
                Bitmap createBitmap = Bitmap.createBitmap(bitmapDrawable2.getIntrinsicWidth(), bitmapDrawable2.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(createBitmap);
                Paint paint = new Paint();
                ColorMatrix colorMatrix = new ColorMatrix();
                colorMatrix.setSaturation(0.0f);
                paint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
                canvas.drawBitmap(bitmapDrawable2.getBitmap(), 0.0f, 0.0f, paint);
                return new BitmapDrawable(context.getResources(), createBitmap);
            }
            Bitmap createBitmap2 = Bitmap.createBitmap(bitmapDrawable2.getIntrinsicWidth(), bitmapDrawable2.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
            new Canvas(createBitmap2).drawBitmap(bitmapDrawable2.getBitmap(), 0.0f, 0.0f, new Paint());
            return new BitmapDrawable(context.getResources(), recolorBitmap(createBitmap2, fArr[0], fArr[1], taskLoader));
        }
        Bitmap createBitmap3 = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas2 = new Canvas(createBitmap3);
        drawable.setBounds(0, 0, createBitmap3.getWidth(), createBitmap3.getHeight());
        drawable.draw(canvas2);
        BitmapDrawable bitmapDrawable3 = new BitmapDrawable(context.getResources(), createBitmap3);
        if (fArr[1] == 0.0f) {
            // The drawable is now a bitmap, so this recursion takes the bitmap branch and ends.
            return tintDrawable(context, bitmapDrawable3, i, taskLoader);
        }
        Bitmap bitmap = bitmapDrawable3.getBitmap();
        bitmapDrawable = new BitmapDrawable(context.getResources(), recolorBitmap(bitmap, fArr[0], fArr[1], taskLoader));
        return bitmapDrawable;
    }

    /**
     * Color 0 leaves the view untouched. The view's tag holds the task, the resource id and the
     * color, so a repeated request for the same pair is skipped.
     */
    public static void applyHue(int i, int i2, Context context, ImageView imageView) {
        if (i == 0) {
            return;
        }
        Object[] objArr = (Object[]) imageView.getTag(R.id.tag_hue);
        if (objArr != null) {
            BackgroundTask backgroundTask = (BackgroundTask) objArr[0];
            int intValue = ((Integer) objArr[1]).intValue();
            int intValue2 = ((Integer) objArr[2]).intValue();
            if (intValue == i && intValue2 == i2) {
                return;
            } else {
                if (backgroundTask != null) {
                    // An older load for other values is cancelled without interrupt; recolorBitmap
                    // notices it and stops.
                    backgroundTask.future.cancel(false);
                }
            }
        }
        BitmapLoadTask bitmapLoadTask = new BitmapLoadTask(i, i2, context, imageView);
        bitmapLoadTask.executeParallel(new Void[0]);
        imageView.setTag(R.id.tag_hue, new Object[]{bitmapLoadTask, Integer.valueOf(i), Integer.valueOf(i2)});
    }

    /**
     * Keeps each pixel's alpha, sets the hue to f and scales saturation by f2. For example, f2 =
     * 0.5 turns saturation 0.8 into 0.4.
     */
    public static Bitmap recolorBitmap(Bitmap bitmap, float f, float f2, TaskLoader taskLoader) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int i = width * height;
        int[] iArr = new int[i];
        float[] fArr = new float[3];
        bitmap.getPixels(iArr, 0, width, 0, 0, width, height);
        for (int i2 = 0; i2 < i; i2++) {
            int i3 = iArr[i2];
            // Arithmetic shift: alpha at or above 128 gives a negative value, but any nonzero
            // alpha still counts as visible.
            int i4 = i3 >> 24;
            if (i4 != 0) {
                if (taskLoader != null && taskLoader.future.isCancelled()) {
                    // On cancellation, the unmodified input bitmap is returned.
                    return bitmap;
                }
                Color.colorToHSV(i3, fArr);
                fArr[0] = f;
                fArr[1] = fArr[1] * f2;
                iArr[i2] = Color.HSVToColor(i4, fArr);
            }
        }
        return Bitmap.createBitmap(iArr, width, height, Bitmap.Config.ARGB_8888);
    }
}
