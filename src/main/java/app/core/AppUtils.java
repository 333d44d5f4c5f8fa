/*
 * Static helpers with no shared mutable state. They cover enabling a package component only when
 * it is not already enabled, wrapping a Throwable so it travels as an ordinary result, wrapping
 * flow collectors and merging context chains, shifting color channels, launching the service or
 * activity behind a shortcut, and mapping split APK file names to split names. failure and
 * throwOnFailure work as a pair: a value built by failure makes throwOnFailure throw the wrapped
 * exception, while any other value passes through.
 */
package app.core;

import android.app.Activity;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ComponentInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.service.quicksettings.TileService;
import android.util.Log;

import ccc71.rm.R;

import java.io.File;

public abstract class AppUtils {

    /**
     * An explicitly enabled component is left alone and an explicitly disabled one is enabled at
     * once. Any other state, including default, is enabled only when the manifest entry is not
     * itself enabled.
     */
    public static void enableComponent(PackageManager pm, ComponentName component) {
        int state = pm.getComponentEnabledSetting(component);
        if (state != PackageManager.COMPONENT_ENABLED_STATE_ENABLED) {
            if (state != PackageManager.COMPONENT_ENABLED_STATE_DISABLED) {
                // default state: keep it if the manifest already enables the component
                String ourPackage = component.getPackageName();
                String ourName = component.getClassName();
                try {
                    // The lookup includes disabled components, so an entry marked disabled is
                    // still found and its isEnabled flag read. A lookup failure falls through to
                    // enabling.
                    PackageInfo pi = pm.getPackageInfo(ourPackage, PackageManager.GET_SERVICES |
                                                                   PackageManager.GET_DISABLED_COMPONENTS);
                    ComponentInfo current = null;
                    ComponentInfo[][] lists = new ComponentInfo[][] { pi.activities, pi.services, pi.providers };
                    search:
                    for (ComponentInfo[] list : lists) {
                        if (list == null) {
                            continue;
                        }
                        for (ComponentInfo info : list) {
                            if (info.name.equals(ourName)) {
                                current = info;
                                break search;
                            }
                        }
                    }
                    if (current != null && current.isEnabled()) {
                        return;
                    }
                } catch (PackageManager.NameNotFoundException e) {
                }
            }
            pm.setComponentEnabledSetting(component, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
        }
    }

    /**
     * Accepts 1 and above; 0 or a negative level throws IllegalArgumentException with the level in
     * the message.
     */
    public static final void checkParallelism(int level) {
        if (level < 1) {
            String message = StringHelpers.concatWithInt(level, "Expected positive parallelism level, but got ");
            throw new IllegalArgumentException(message.toString());
        }
    }

    public static final ThrowableHolder failure(Throwable exception) {
        Assertions.checkParameterNotNull(exception, "exception");
        return new ThrowableHolder(exception);
    }

    /**
     * An already wrapped or direct collector is returned as is, so repeated calls never nest
     * WrappedCollector layers.
     */
    public static final FlowCollectable wrapContinuation(FlowCollectable flowCollector) {
        return ((flowCollector instanceof DirectCollector) || (flowCollector instanceof WrappedCollector)) ? flowCollector : new WrappedCollector(flowCollector);
    }

    /**
     * Both chains are folded from FALSE with CONTAINS_CHECK. If neither reports true they are
     * joined with plus. Otherwise the receiver is refolded from EmptyContext and the other chain
     * is appended, refolded with COPY_ELEMENTS when it reported true.
     */
    public static final ContextElementChain mergeContexts(ContextElementChain context, ContextElementChain plus, boolean isNewCoroutine) {
        Boolean initial = Boolean.FALSE;
        ContextFoldOperation check = ContextFoldOperation.CONTAINS_CHECK;
        boolean contextHasElements = ((Boolean) context.fold(initial, check)).booleanValue();
        boolean plusHasElements = ((Boolean) plus.fold(initial, check)).booleanValue();
        return (contextHasElements || plusHasElements) ? ((ContextElementChain) context.fold(EmptyContext.INSTANCE, new ContextFoldOperation(2, 9))).plus(plusHasElements ? (ContextElementChain) plus.fold(EmptyContext.INSTANCE, ContextFoldOperation.COPY_ELEMENTS) : plus) : context.plus(plus);
    }

    /**
     * The cast to the erased type parameter is unchecked, so a checked Throwable escapes without a
     * throws clause. The RuntimeException return type only lets callers write throw before the
     * call; it never returns.
     */
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }

    public static final TaskFactory coroutineKey = new TaskFactory(7);

    public static final TaskFactory threadLocalKey = new TaskFactory(18);

    public static int getColor2(Context context, int id) {
        return context.getResources().getColor(id, null);
    }

    /**
     * Subtracts delta from each nonzero channel and clamps to 0..255, while zero channels stay 0.
     * For example, red 128, green 64, blue 0 with delta 100 gives 28, 0, 0, and alpha 255 with
     * alpha 55 gives 200.
     */
    public static int adjustColor(int color, int delta, int alpha) {
        int red = 0;
        int green = 0;
        int blue = 0;
        if (android.graphics.Color.red(color) != 0)
            red = android.graphics.Color.red(color) - delta;
        if (android.graphics.Color.green(color) != 0)
            green = android.graphics.Color.green(color) - delta;
        if (android.graphics.Color.blue(color) != 0)
            blue = android.graphics.Color.blue(color) - delta;
        if (red < 0)
            red = 0;
        else if (red > 255)
            red = 255;
        if (green < 0)
            green = 0;
        else if (green > 255)
            green = 255;
        if (blue < 0)
            blue = 0;
        else if (blue > 255)
            blue = 255;
        return android.graphics.Color.argb(android.graphics.Color.alpha(color) - alpha, red, green, blue);
    }

    /**
     * Starts the service or opens the activity described by the given shortcut.
     * @param ctx The calling activity
     * @param shortcut_id The id of the shortcut to execute
     */
    public static void showShortcutActivity(Activity ctx, int shortcut_id) {
        AppEntry shortcut = UiUtils.findShortcutById(shortcut_id);

        try {
            if (shortcut.targetClass != null && Service.class.isAssignableFrom(shortcut.targetClass)) {
                Intent intent = new Intent(ctx, shortcut.targetClass);
                intent.setAction(shortcut.action);
                SystemHelper.startServiceSafely(ctx, intent);
                return;
            }

            Intent intent = UiUtils.createShortcutIntent(ctx, shortcut);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP
                    | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION);
            int flags = PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE;

            try {
                // Activity and TileService are unrelated classes, so the check and casts go
                // through Object to compile. The tile path collapses the shade while starting the
                // activity.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && (Object) ctx instanceof TileService) {
                    // From Android 14 the tile receives a one-shot, immutable PendingIntent
                    // wrapping the same intent instead of the raw Intent.
                    if (SystemHelper.isSdkAtLeast(Build.VERSION_CODES.UPSIDE_DOWN_CAKE)) {
                        // use supplied intent filled pending intent
                        PendingIntent pi = PendingIntent.getActivity(ctx, 0, intent, flags);
                        ((TileService) (Object) ctx).startActivityAndCollapse(pi);
                    }
                    else {
                        ((TileService) (Object) ctx).startActivityAndCollapse(intent);
                    }
                }
                else {
                    ctx.startActivity(intent);
                }
                return;
            } catch (Exception e) {
                // If starting fails and the component name contains a slash and the shortcut has a
                // label, the user is asked whether to install the feature. The slash index goes to
                // ShortcutInstallAction.
                if (shortcut.componentName != null) {
                    final int idx = shortcut.componentName.indexOf('/');
                    if (idx != -1 && shortcut.label != null) {
                        String message = ctx.getString(R.string.text_install_feature, shortcut.label);
                        new YesNoDialog(ctx, message, new ShortcutInstallAction(shortcut, idx, ctx, 2), true);
                    }
                }
            }
        } catch (Exception e) {
            // Any other failure, including from the service path or from building the intent, is
            // only logged.
            Log.w("3c.ui.utils", "Failed to show activity for shortcut " + shortcut.label, e);
        }
    }

    /**
     * Values that are not a ThrowableHolder, including null, return normally. A holder's exception
     * is rethrown as is, checked or not.
     */
    public static final void throwOnFailure(Object result) {
        try {
            if (result instanceof ThrowableHolder) {
                Throwable failure = ((ThrowableHolder) result).exception;
                throw failure;
            }
        } catch (Throwable thrown) {
            throw rethrowUnchecked(thrown);
        }
    }

    /**
     * Strips an optional underscore-and-digits suffix and .apk, then maps the name.
     * base-master.apk gives an empty string and base-xxhdpi.apk gives config.xxhdpi.
     * feature-master_2.apk gives feature.config.master, then feature. Non-apk names throw
     * IllegalArgumentException.
     */
    public static String getSplitName(File apk) {
        if (!apk.getName().endsWith(".apk")) {
            throw new IllegalArgumentException("Non-apk found in splits directory.");
        }

        String name = apk.getName().replaceFirst("(_\\d+)?\\.apk", "");
        if (name.equals("base-master") || name.equals("base-main")) {
            name = "";
        } else if (name.startsWith("base-")) {
            name = name.replace("base-", "config.");
        } else {
            name = name.replace("-", ".config.").replace(".config.master", "").replace(".config.main", "");
        }

        return name;
    }

}
