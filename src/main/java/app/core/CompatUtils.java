/*
 * Static one-line wrappers around Android and JDK calls. Each method passes its arguments to a
 * single constructor or method and returns its result unchanged. They cover locale lookup,
 * spliterators, zip access with a chosen charset, the UTC time zone, crypto patterns and context
 * menus.
 */
package app.core;

import android.icu.util.TimeZone;
import android.media.MediaCodec;
import android.os.LocaleList;
import android.view.View;

import com.google.android.gms.internal.common.zzac;
import com.google.android.gms.internal.consent_sdk.zzdb;
import com.google.android.gms.internal.play_billing.zzaf;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.Locale;
import java.util.Spliterator;
import java.util.Spliterators;
import java.util.function.Consumer;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

/**
 * Static helpers wrapping platform APIs.
 */
public abstract class CompatUtils {
    public static Locale getFirstLocale(LocaleList localeList) {
        return localeList.get(0);
    }

    // Spliterators utils
    public static Spliterator.OfInt spliteratorOfInts(final int[] array, final int fromIndex, final int toIndex) {
        // Covers indices fromIndex inclusive to toIndex exclusive. No extra flags are added beyond
        // the SIZED and SUBSIZED that Spliterators always reports for arrays.
        return Spliterators.spliterator(array, fromIndex, toIndex, 0);
    }

    /**
     * The spliterator's size comes from the collection and it reports ORDERED, NONNULL and
     * IMMUTABLE. The two overloads below work the same way.
     */
    public static Spliterator toSpliterator(zzac collection) {
        return Spliterators.spliterator(collection, Spliterator.ORDERED | Spliterator.NONNULL | Spliterator.IMMUTABLE);
    }

    public static Spliterator toSpliterator(zzdb collection) {
        return Spliterators.spliterator(collection, Spliterator.ORDERED | Spliterator.NONNULL | Spliterator.IMMUTABLE);
    }

    public static Spliterator toSpliterator(zzaf collection) {
        return Spliterators.spliterator(collection, Spliterator.ORDERED | Spliterator.NONNULL | Spliterator.IMMUTABLE);
    }

    // Resources/Zip utils
    public static ZipFile openZipFile(String name, Charset charset) throws IOException {
        // The charset decodes the entry names and comments in the archive.
        return new ZipFile(name, charset);
    }

    public static ZipInputStream openZipInputStream(InputStream in, Charset charset) {
        return new ZipInputStream(in, charset);
    }

    public static TimeZone getUtcTimeZone() {
        return TimeZone.getTimeZone("UTC");
    }

    /**
     * Passes the string to the consumer once and returns nothing.
     */
    public static void consumeString(String product, Consumer consumer) {
        consumer.accept(product);
    }

    public static MediaCodec.CryptoInfo.Pattern createZeroPattern() {
        // A pattern with zero encrypted and zero skipped blocks.
        return new MediaCodec.CryptoInfo.Pattern(0, 0);
    }

    public static boolean showContextMenuAtOrigin(View view) {
        // Opens the context menu anchored at the view's top-left corner and returns whether it was
        // shown.
        return view.showContextMenu(0f, 0f);
    }
}
