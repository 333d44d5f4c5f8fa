/*
 * Base class for dialogs using the app's dialog theme. Every setContentView variant ends in the
 * two-argument one, which reapplies the theme, records the view, pads it, scales text and tints
 * the title. With flat icons, it also sets icons for the views that subclasses list in
 * getColorStates. The layout-id variant inflates under the dialog theme and then relayouts the
 * whole window. Titles given by resource id are resolved to text, and no options menu is ever
 * created.
 */
package app.core;

import core.AppUtils;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.appcompat.app.AppCompatDialog;

public abstract class ThemedDialog extends AppCompatDialog
{
    public       View     contentView;
    public final Activity activity;
    
    /**
     * Constructor
     *
     * @param activity the activity to run the dialog
     */
    public ThemedDialog(Activity activity) {
        super(activity, UiUtils.getDialogThemeResource());
        this.activity = activity;
    }

    @Override
    public final void setContentView(int layoutResID) {
        Context context = getContext();
        context.setTheme(UiUtils.getDialogThemeResource());
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated without a parent, so the root's XML layout params are not applied.
        View view = inflater.inflate(layoutResID, null, false);
        setContentView(view);
        Window window = getWindow();
        if (window != null) {
            UiUtils.requestLayoutRecursive((ViewGroup) window.getDecorView());
        }
    }
    
    @Override
    public final void setTitle(int title) {
        Context context = getContext();
        String text = context.getString(title);
        super.setTitle(text);
    }

    @Override
    public final void setContentView(final View view) {
        setContentView(view, null);
    }

    @Override
    public final void setContentView(final View view, ViewGroup.LayoutParams params) {
        getContext().setTheme(UiUtils.getDialogThemeResource());
        contentView = view;
        
        if (params == null)
            super.setContentView(view);
        else
            super.setContentView(view, params);
        
        // Padding of the content
        view.setPadding(4, 4, 4, 4);
        
        // Failures while scaling text or tinting the title are swallowed, so the content still
        // shows.
        try {
            if (view instanceof ViewGroup) {
                UiUtils.applyScaledTextSizes(activity, (ViewGroup) view);
            }
            UiUtils.tintDialogTitle(activity, this);
        }
        catch (Exception e) {
            // ignored
        }
        if (AppUtils.isFlatIcons()) {
            int[][] views = getColorStates();
            if (views != null) {
                // Light theme maps to icon type 2 and dark to 1.
                int iconType = AppUtils.isLightTheme() ? 2 : 1;
                for (int[] view_colors : views) {
                    UiUtils.setIconForView(getContext(), findViewById(view_colors[0]), view_colors, iconType);
                }
            }
        }
    }
    
    /**
     * Subclasses return rows whose first element is a view id; null means there are no icons to
     * set.
     */
    public int[][] getColorStates() {
        return null;
    }
    
    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        return false;
    }
}
