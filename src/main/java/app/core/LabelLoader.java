/*
 * Background task that reads an activity's label from a "package/class" component string and
 * removes "3C " markers from it. It stores the label on the entry, then shows it in a TextView
 * only if that view is still bound to the same entry.
 */
package app.core;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageItemInfo;
import android.content.pm.PackageManager;
import android.util.Log;
import android.widget.TextView;

public final class LabelLoader extends BackgroundTask {
    public String label;
    public final AppEntry info;
    public final Activity activity;
    public final TextView labelView;

    public LabelLoader(Activity activity, TextView labelView, AppEntry info) {
        this.info = info;
        this.activity = activity;
        this.labelView = labelView;
    }

    @Override
    public final Object doInBackground(Object[] params) {
        Context ctx = activity;
        // 47 is the '/' character; a component string without it leaves the label null.
        int index = info.componentName.indexOf(47);
        if (index != -1) {
            String component = info.componentName;
            String pkg = component.substring(0, index);
            // Splitting at the first slash, "com.example/com.example.Main" gives package
            // "com.example" and class "com.example.Main".
            String cls = component.substring(index + 1);
            try {
                PackageItemInfo chosenInfo = ctx.getPackageManager().getActivityInfo(new ComponentName(pkg, cls), 0);
                if (chosenInfo != null) {
                    String label = (String) chosenInfo.loadLabel(ctx.getPackageManager());
                    // "3C - " is removed before "3C ", so "3C - Tools" becomes "Tools" and not "-
                    // Tools"; every occurrence is removed, not only a leading one.
                    label = label.replace("3C - ", "").replace("3C ", "");
                    this.label = label;
                    info.title = label;
                    info.label = label;
                }
            } catch (PackageManager.NameNotFoundException ex) {
                // A missing activity is only logged, so the label stays null and the entry keeps
                // its old title.
                Log.e("3c.ui", LogHelper.concat4("Failed to get name for ", pkg, " / ", cls), ex);
            }
        }
        return null;
    }

    @Override
    public final void onPostExecute(Object result) {
        // The tag is compared by identity, so a recycled view that now shows another entry keeps
        // its own text.
        if (labelView.getTag() == info)
            labelView.setText(label);
    }
}
