package app.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.Log;

import androidx.appcompat.content.res.AppCompatResources;

import java.util.Arrays;

import ccc71.rm.R;

import core.AppUtils;

/**
 * Drawable helpers (plain, tinted with a theme colour) and opening a folder in a file explorer;
 * also the base64 decoding table used to read files through the root shell.
 */
public final class Base64Alphabet {

    // Value of each base64 character, -2 for the padding '=' and -1 for anything else.
    public static final int[] decodeTable = new int[256];

    static {
        // Any byte that is not a base64 character maps to -1, so a decoder can tell it apart from
        // data.
        Arrays.fill(decodeTable, -1);
        String alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";
        for (int i = 0; i < alphabet.length(); i++) {
            // Each character is indexed by its code, all below 256. For example 'A' is 0, 'a' is
            // 26, '0' is 52, '+' is 62 and '/' is 63.
            decodeTable[alphabet.charAt(i)] = i;
        }
        // -2 keeps padding distinct from both data and invalid characters.
        decodeTable['='] = -2;
    }

    private Base64Alphabet() {
    }

    /**
     * The shared drawable of a resource (drawable or colour).
     */
    public static Drawable getDrawable(Context context, int res) {
        return AppCompatResources.getDrawable(context, res);
    }

    /**
     * A drawable of its own, which may be changed without touching other users of the resource.
     */
    public static Drawable loadDrawable(Context context, int res) {
        Drawable drawable = AppCompatResources.getDrawable(context, res);
        // mutate gives this caller its own state, so colour filters set on it leave other users of
        // the resource unchanged.
        return drawable != null ? drawable.mutate() : null;
    }

    /**
     * The resource drawn in one colour (its alpha kept) into a bitmap, e.g. a flat icon in the
     * theme colour.
     */
    public static BitmapDrawable getThemedDrawable(Context context, int res, int color) {
        Drawable drawable = loadDrawable(context, res);
        // A drawable without an intrinsic size reports -1, such as a colour. At least 1 pixel is
        // used, so a colour gives a 1x1 bitmap instead of createBitmap failing.
        int width = Math.max(drawable.getIntrinsicWidth(), 1);
        int height = Math.max(drawable.getIntrinsicHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        // SRC_ATOP paints the colour only where the drawable has alpha, keeping its shape.
        drawable.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP));
        drawable.draw(canvas);
        return new BitmapDrawable(context.getResources(), bitmap);
    }

    public static Drawable getThemedIcon(Context context, int res, int color) {
        return getThemedDrawable(context, res, color);
    }

    /**
     * The resource tinted with the colour; a colour of 0 leaves it as it is.
     */
    public static Drawable getIcon(Context context, int res, int color) {
        Drawable drawable = loadDrawable(context, res);
        if (drawable != null && color != 0)
            drawable.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP));
        return drawable;
    }

    /**
     * Opens the folder (or the folder of the file) in a file explorer: the explorer app when it is
     * installed, else any app that views folders.
     */
    public static void openFile(Activity activity, StorageFile file) {
        if (activity == null || file == null)
            return;
        StorageFile folder = file.isDirectory() ? file : file.getParent();
        // A file without a parent is opened as it is.
        if (folder == null)
            folder = file;
        Uri uri = folder.getUri();
        if (uri == null)
            uri = Uri.parse("file://" + folder.getAbsolutePath());

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "resource/folder");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // The explorer app is tried first; when it is missing, startActivity throws and the
        // general intent below is used.
        intent.setPackage(Constants.PKG_EXPLORER);
        try {
            activity.startActivity(intent);
            return;
        } catch (Exception e) {
            Log.w("3c.ui", "No explorer app to open " + uri, e);
        }
        // Without a package, any app that views folders may answer.
        intent.setPackage(null);
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            Log.w("3c.ui", "No app to open " + uri, e);
            AppUtils.showToast(activity, R.string.text_not_available);
        }
    }
}
