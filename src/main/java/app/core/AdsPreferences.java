package app.core;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * The user's answers kept for the screens: ads consent (stored by Consent), hidden tabs, and
 * whether the app runs as an instant app.
 */
public final class AdsPreferences {
    // set while a consent check is under way, so that a second screen does not start another
    public static boolean consentCheckPending = false;

    public static boolean hasConsent(Context context) {
        return Consent.hasConsent(context);
    }

    public static boolean isNonPersonalized(Context context) {
        return Consent.isNonPersonalized(context);
    }

    /**
     * @return true for personalised ads, false for non-personalised, null while not answered
     */
    public static Boolean checkConsent(Activity activity) {
        return Consent.checkConsent(activity);
    }

    /**
     * @return the ids of the hidden tabs of the ROM screen
     */
    public static String[] getHiddenTabs() {
        return ConsentState.getHiddenRomTabs();
    }

    /**
     * Appends one element of a joined list: through the transform when there is one, else as
     * text.
     */
    public static void appendElement(StringBuilder sb, Object element, OneArgFunction transform) {
        if (transform != null) {
            // The transform's result must be a CharSequence; any other type makes this cast throw.
            sb.append((CharSequence) transform.invoke(element));
        } else if (element == null || element instanceof CharSequence) {
            // StringBuilder appends a null element as the text "null".
            sb.append((CharSequence) element);
        } else if (element instanceof Character) {
            sb.append(((Character) element).charValue());
        } else {
            sb.append(String.valueOf(element));
        }
    }

    public static boolean supportsInstantApps() {
        // Instant apps can only be queried from Android 8.0 (API 26) on.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }

    public static boolean isInstantApp(Context context) {
        // Older systems always count as an installed app.
        if (!supportsInstantApps()) return false;
        PackageManager pm = context.getPackageManager();
        return pm.isInstantApp();
    }
}
