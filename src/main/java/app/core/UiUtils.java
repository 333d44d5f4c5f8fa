package app.core;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import core.AppUtils;

import ccc71.rm.R;

import java.util.ArrayList;
import java.util.Locale;

import lib3c.lib3c_root;
import lib3c.ui.lib3c_activities;
import lib3c.ui.lib3c_app_settings;
import lib3c.ui.lib3c_shortcuts;

/**
 * Shared UI helpers: theme and locale of the activities, the app's interfaces, the shortcut
 * catalogue cache, text sizes and icon tints of inflated views, help links.
 */
public final class UiUtils {
    /**
     * set once the first activity finished ActivityInitTask
     */
    public static boolean initialized = false;

    /**
     * the shortcuts this device can use, null until loadShortcuts ran
     */
    public static AppEntry[] shortcutCache = null;

    /**
     * themed drawables kept for the process; cleared when the theme changes
     */
    public static CachedItem[] cachedItems = new CachedItem[0];

    /**
     * the usage colours offered by the theme page (value 1 to 12); 0 keeps the stored colour
     */
    public static final int[] backgroundColors = {
            0xFF33B5E5, 0xFF0099CC, 0xFFAA66CC, 0xFF9933CC, 0xFF99CC00, 0xFF669900,
            0xFFFFBB33, 0xFFFF8800, 0xFFFF4444, 0xFFCC0000, 0xFF808080, 0
    };

    /**
     * the main button backgrounds (style 1 and up), dark and light in turn
     */
    public static final int[] buttonDrawables = {
            R.drawable.background_color_circle_selector, R.drawable.background_transparent
    };

    /**
     * dialogs waiting for an activity to show on
     */
    public static final ArrayList<Runnable> pendingDialogs = new ArrayList<>();

    /**
     * Each call gives a new instance.
     */
    public static ActivitiesInterface createActivitiesInterface() {
        return new lib3c_activities();
    }

    public static SettingsInterface createSettingsInterface() {
        return new lib3c_app_settings();
    }

    public static ShortcutsInterface createShortcutsInterface() {
        return new lib3c_shortcuts();
    }

    /**
     * The choice follows AppUtils.isLightTheme, read on each call.
     */
    public static int getThemeResource() {
        return AppUtils.isLightTheme() ? R.style.at_theme_light : R.style.at_theme;
    }

    public static int getDialogThemeResource() {
        return AppUtils.isLightTheme() ? R.style.at_theme_light_dialog : R.style.at_theme_dialog;
    }

    /**
     * @return the resource a theme attribute points to, 0 when the theme has none
     */
    public static int resolveAttributeResource(Context context, int attr) {
        TypedValue value = new TypedValue();
        // true resolves references, so resourceId is the final resource.
        if (context.getTheme().resolveAttribute(attr, value, true)) {
            return value.resourceId;
        }
        return 0;
    }

    /**
     * The language chosen in the settings, or null to follow the system.
     */
    public static Locale getChosenLocale() {
        Context appContext = lib3c_root.getAppContext();
        if (appContext == null) return null;
        // The empty default means the system language is followed.
        String language = AppUtils.getPrefs().getString(appContext.getString(R.string.PREFSKEY_LANGUAGE), "");
        if (language == null || language.length() == 0) return null;
        // "pt_BR" gives language pt, country BR
        int idx = language.indexOf('_');
        // idx > 0, so a value starting with an underscore is not split and is used whole as the
        // language.
        if (idx > 0) return new Locale(language.substring(0, idx), language.substring(idx + 1));
        // No underscore means a language only, for example "de".
        return new Locale(language);
    }

    /**
     * @return the base context showing the chosen language
     */
    public static Context createLocalizedContext(Context base) {
        Locale locale = getChosenLocale();
        // With no chosen language, base is returned as it is.
        if (locale == null) return base;
        // A copy, so the base configuration is not changed.
        Configuration config = new Configuration(base.getResources().getConfiguration());
        config.setLocale(locale);
        return base.createConfigurationContext(config);
    }

    /**
     * Applies the chosen language to the context's resources and as default locale.
     */
    @SuppressWarnings("deprecation")
    public static void refreshLocale(Context context) {
        Locale locale = getChosenLocale();
        if (locale == null) return;
        // The default locale of the whole process changes too.
        Locale.setDefault(locale);
        Resources resources = context.getResources();
        Configuration config = new Configuration(resources.getConfiguration());
        config.setLocale(locale);
        // Changes these resources in place, unlike createLocalizedContext, which makes a new
        // context.
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }

    public static void openHelpUrl(Context context, String url) {
        if (url == null) return;
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // NEW_TASK lets a context that is not an activity start it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.w("3c.ui", "No browser to open " + url);
            AppUtils.showToast(context, R.string.text_no_browser);
        }
    }

    /**
     * Shows the dialogs that waited for an activity.
     *
     * @return true when one was shown
     */
    public static boolean showPendingDialogs(Activity activity) {
        if (activity == null || activity.isFinishing()) return false;
        ArrayList<Runnable> dialogs;
        // The list is copied and cleared under the lock, then run outside it. A runnable that
        // queues another dialog leaves it for the next call.
        synchronized (pendingDialogs) {
            if (pendingDialogs.isEmpty()) return false;
            dialogs = new ArrayList<>(pendingDialogs);
            pendingDialogs.clear();
        }
        for (Runnable r : dialogs) {
            r.run();
        }
        return true;
    }

    /**
     * Sets the text sizes of a layout's views from the app's font size: titles and plain texts
     * get textSize, small texts (under 14 sp in the layout) get smallTextSize.
     */
    public static void applyStylesRecursively(Context context, ViewGroup group, float textSize, float smallTextSize) {
        if (group == null) return;
        // Dividing by scaledDensity gives sp including the user's font scale. For example, 42 px
        // at 3.0 is 14 sp.
        float density = context.getResources().getDisplayMetrics().scaledDensity;
        int count = group.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = group.getChildAt(i);
            if (child instanceof ViewGroup) {
                // Containers are recursed into, not resized.
                applyStylesRecursively(context, (ViewGroup) child, textSize, smallTextSize);
            } else if (child instanceof TextView) {
                TextView text = (TextView) child;
                float current = text.getTextSize() / density;
                // For example, a 12 sp label gets smallTextSize and a 16 sp one gets textSize.
                text.setTextSize(TypedValue.COMPLEX_UNIT_SP, current < 14 ? smallTextSize : textSize);
            }
        }
    }

    /**
     * Sets a dialog's or list row's texts to the app's font size.
     */
    public static void applyScaledTextSizes(Context context, ViewGroup group) {
        float fontSize = AppUtils.getFontSize();
        // Small texts get 70%: a font size of 20 gives 14.
        applyStylesRecursively(context, group, fontSize, fontSize * 0.7f);
    }

    /**
     * Tints the image views of a layout with the flat icon colour; a column span row lists view
     * ids to leave untouched.
     */
    public static void applyIcons(Context context, ViewGroup group, int[][] columnSpans) {
        if (group == null) return;
        int color = AppUtils.isLightTheme() ? Color.DKGRAY : Color.LTGRAY;
        int count = group.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = group.getChildAt(i);
            // A listed id skips the view and, for a container, all of its children.
            if (isListed(child.getId(), columnSpans)) continue;
            if (child instanceof ViewGroup) {
                applyIcons(context, (ViewGroup) child, columnSpans);
            } else if (child instanceof ImageView) {
                ((ImageView) child).setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
            }
        }
    }

    private static boolean isListed(int id, int[][] lists) {
        // Views without an id are never matched, so they are always tinted.
        if (lists == null || id == View.NO_ID) return false;
        for (int[] list : lists) {
            if (list == null) continue;
            for (int v : list) {
                if (v == id) return true;
            }
        }
        return false;
    }

    /**
     * Tints a view's icon: the row is {view id, colour for dark theme, colour for light theme,
     * ...}; iconType 1 is dark, 2 is light.
     */
    public static void setIconForView(Context context, View view, int[] viewColors, int iconType) {
        // viewColors[0] is the view id, so iconType 1 or 2 picks a colour. A row that is too short
        // leaves the view as it is.
        if (view == null || viewColors == null || viewColors.length <= iconType) return;
        int color = viewColors[iconType];
        if (view instanceof ImageView) {
            ((ImageView) view).setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        } else if (view instanceof TextView) {
            // Left, top, right and bottom drawables; missing ones are null.
            for (Drawable d : ((TextView) view).getCompoundDrawables()) {
                if (d != null) d.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
            }
        }
    }

    /**
     * Colours a dialog's title with the usage colour.
     */
    public static void tintDialogTitle(Activity activity, Dialog dialog) {
        View title = dialog.findViewById(android.R.id.title);
        // Platform dialogs use android.R.id.title, AppCompat alert dialogs use alertTitle.
        if (title == null) {
            title = dialog.findViewById(androidx.appcompat.R.id.alertTitle);
        }
        if (title instanceof TextView) {
            ((TextView) title).setTextColor(AppUtils.getUsageColor());
        }
    }

    /**
     * Sets the action bar title to the app's tab font size.
     */
    public static void resizeToolbarText(View decorView) {
        Toolbar toolbar = findToolbar(decorView);
        if (toolbar == null) return;
        float fontSize = AppUtils.getFontSize();
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            View child = toolbar.getChildAt(i);
            // 25% larger than the font size: 16 gives 20 sp.
            if (child instanceof TextView) {
                ((TextView) child).setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize * 1.25f);
            }
        }
    }

    private static Toolbar findToolbar(View view) {
        // Depth-first; the first toolbar found wins.
        if (view instanceof Toolbar) return (Toolbar) view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                Toolbar t = findToolbar(group.getChildAt(i));
                if (t != null) return t;
            }
        }
        return null;
    }

    public static void requestLayoutRecursive(ViewGroup group) {
        // Each container asks for layout before its children.
        group.requestLayout();
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof ViewGroup) {
                requestLayoutRecursive((ViewGroup) child);
            } else {
                child.requestLayout();
            }
        }
    }

    /**
     * Finds a view by its id name, in the app or in the system package.
     */
    public static View findViewByName(Context context, String name, View root) {
        if (root == null) return null;
        int id = context.getResources().getIdentifier(name, "id", context.getPackageName());
        // App ids are tried first, then the framework's.
        if (id == 0) {
            id = context.getResources().getIdentifier(name, "id", "android");
        }
        return id == 0 ? null : root.findViewById(id);
    }

    public static void focusAndShowKeyboard(Context context, View view) {
        if (view == null) return;
        // Focus comes first, so the keyboard is shown for this view.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * @return the main button style, 0 for plain buttons
     */
    public static int getMainButtonsCount(Context context) {
        String value = AppUtils.getPrefs().getString(context.getString(R.string.PREFSKEY_MAIN_BUTTONS), "0");
        try {
            int style = Integer.parseInt(value);
            // The range is 0 to buttonDrawables.length. With two drawables, 2 is kept and 3 falls
            // back to 0.
            return style >= 0 && style <= buttonDrawables.length ? style : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Gives a button the main button background and the theme's text colour.
     */
    public static void styleButton(View button, Context context) {
        int style = getMainButtonsCount(context);
        if (style > 0) {
            // Style 1 picks buttonDrawables[0].
            button.setBackgroundResource(buttonDrawables[style - 1]);
        }
        // Check boxes, switches and other compound buttons keep their own text colour.
        if (button instanceof Button && !(button instanceof CompoundButton)) {
            ((Button) button).setTextColor(AppUtils.isLightTheme() ? Color.BLACK : Color.WHITE);
        }
    }

    /**
     * Acts on a text picked in a panel: a link is opened, any other text is copied.
     */
    public static void handleText(Context host, String text) {
        if (text == null) return;
        if (text.startsWith("http://") || text.startsWith("https://")) {
            openHelpUrl(host, text);
        } else {
            android.content.ClipboardManager clipboard = (android.content.ClipboardManager) host.getSystemService(Context.CLIPBOARD_SERVICE);
            if (clipboard != null) {
                // The text is also used as the clip's label.
                clipboard.setPrimaryClip(android.content.ClipData.newPlainText(text, text));
                AppUtils.showToast(host, R.string.text_copied);
            }
        }
    }

    /**
     * Loads the shortcuts whose requirements this device meets (root, Android version).
     */
    public static void loadShortcuts(Context context) {
        // The application context is used where there is one, so the entries hold no activity.
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        ShortcutsInterface shortcuts = createShortcutsInterface();
        ArrayList<AppEntry> available = new ArrayList<>();
        for (AppEntry entry : shortcuts.getAllShortcuts()) {
            entry.loadLabels(appContext);
            if (shortcuts.isRequirementFullfilled(appContext, entry)) {
                available.add(entry);
            }
        }
        // The cache is published only after every entry was checked, so readers never see a
        // partial list.
        shortcutCache = available.toArray(new AppEntry[0]);
    }

    /**
     * Loads the shortcuts in the background when they are not loaded yet.
     */
    public static void startShortcutLoadTask(Activity activity) {
        if (shortcutCache != null) return;
        final Context appContext = activity.getApplicationContext();
        // Runs on BackgroundTask's shared pool.
        BackgroundTask.sThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                loadShortcuts(appContext);
            }
        });
    }

    public static AppEntry findShortcutById(int id) {
        AppEntry[] cache = shortcutCache;
        // If the shortcuts are not loaded yet, they are loaded on the calling thread.
        if (cache == null) {
            loadShortcuts(lib3c_root.getAppContext());
            cache = shortcutCache;
        }
        // Reads the local copy, so a reload during the loop does not swap the array.
        for (AppEntry entry : cache) {
            if (entry.shortcutId == id) return entry;
        }
        return null;
    }

    /**
     * @return the intent that opens a shortcut: a screen of this app, or another app's activity
     */
    public static Intent createShortcutIntent(Context context, AppEntry entry) {
        Intent intent = new Intent();
        // targetClass wins over componentName.
        if (entry.targetClass != null) {
            intent.setClass(context, entry.targetClass);
        } else if (entry.componentName != null) {
            // componentName is "package/class". An unparsable one leaves the intent without a
            // component.
            ComponentName component = ComponentName.unflattenFromString(entry.componentName);
            if (component != null) intent.setComponent(component);
        }
        intent.setAction(entry.action != null ? entry.action : Intent.ACTION_MAIN);
        if (entry.extraKey != null) {
            intent.putExtra(entry.extraKey, entry.extraValue);
        }
        // The shortcut id travels in the intent whatever the target.
        intent.putExtra("ccc71.shortcut.ID", entry.shortcutId);
        return intent;
    }

    /**
     * @return the icon of a shortcut (the other theme's when alternate), or the app's icon
     */
    public static int getShortcutIcon(Context context, int shortcutId, boolean alternate) {
        AppEntry entry = findShortcutById(shortcutId);
        if (entry != null) {
            // The alternate icon is used only when it is set; otherwise the normal icon is used.
            if (alternate && entry.altIconResId != 0) return entry.altIconResId;
            if (entry.iconResId != 0) return entry.iconResId;
        }
        int icon = context.getApplicationInfo().icon;
        // The platform default icon is used when the app declares none.
        return icon != 0 ? icon : android.R.drawable.sym_def_app_icon;
    }
}
