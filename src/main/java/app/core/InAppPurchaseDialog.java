/*
 * Decides whether a paid feature may be used and, when it may not, sends the user on to buy it; it
 * also shows a dialog listing purchasable items. checkFeatureAccess runs the license, subscription
 * and per-product checks in that order. On refusal it opens a loading dialog, this dialog, a
 * direct feature request, or, when there is no Activity, the in-app activity. show has all product
 * ids verified and lets a callback fill the list; onItemClick opens a tag as a help link or
 * requests it as a product, then closes the dialog.
 */
package app.core;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.service.quicksettings.TileService;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import ccc71.rm.R;

import lib3c.ui.activities.lib3c_activity_inapps;

public final class InAppPurchaseDialog extends ThemedDialog implements AdapterView.OnItemClickListener {
    public final Activity activity;
    public final String productId;
    public final boolean showStore;
    public final boolean forceShow;

    public InAppPurchaseDialog(Activity activity, String productId) {
        this(activity, productId, true, false);
    }

    public InAppPurchaseDialog(Activity activity, String productId, boolean showStore, boolean forceShow) {
        super(activity);
        this.activity = activity;
        this.productId = productId;
        this.showStore = showStore;
        this.forceShow = forceShow;
        // Feature 1 is Window.FEATURE_NO_TITLE, which removes the title bar; it must be requested
        // before setContentView.
        requestWindowFeature(1);
        setContentView(R.layout.lib3c_inapp);
    }

    /**
     * Returns true only when access is already granted. Every path that prompts the user returns
     * false, so a caller should not run the feature on false.
     */
    public static boolean checkFeatureAccess(Context context, String productId) {
        // When isAllowed fails, access is denied without prompting.
        if (!TextFileReader.isAllowed(context)) {
            return false;
        }
        if (ProLicense.isProLicensed(context)) {
            return true;
        }
        // Under the subscription model, an active weekly or monthly all-features product unlocks
        // everything.
        if (ProLicense.getProductIds().isSubscribeModel() && (ProLicense.isFeatureEnabled(context, "enable_all_weekly", true) || ProLicense.isFeatureEnabled(context, "enable_all_monthly", true))) {
            return true;
        }
        if (ProLicense.isFeatureEnabled(context, productId, true)) {
            return true;
        }
        if (context instanceof Activity) {
            if (ProLicense.getProductIds().isSubscribeModel()) {
                final ProLoadingDialog dialog = new ProLoadingDialog((Activity) context, productId);
                dialog.show();
            }
            else if (ProLicense.getProductIds().getProID() != null) {
                new InAppPurchaseDialog((Activity) context, productId).show();
            }
            else {
                ProLicense.requestFeature((Activity) context, productId);
            }
        }
        else {
            final Intent intent = new Intent(context, lib3c_activity_inapps.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("in-app", productId);
            try {
                // A quick settings tile launches through startActivityAndCollapse, which takes a
                // PendingIntent from API 34 and a plain Intent before that.
                if (Build.VERSION.SDK_INT >= 24 && context instanceof TileService) {
                    if (SystemHelper.isSdkAtLeast(34)) {
                        final PendingIntent activity = PendingIntent.getActivity(context, 0, intent, 1140850688);
                        ((TileService) context).startActivityAndCollapse(activity);
                    }
                    else {
                        ((TileService) context).startActivityAndCollapse(intent);
                    }
                }
                else {
                    context.startActivity(intent);
                }
            }
            catch (Exception e) {
                // Launch failures are only logged; the method still returns false.
                Log.e("3c.ui", "Failed to start activity (and collapse)", e);
            }
        }
        return false;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Rows without a string tag are ignored and leave the dialog open.
        final String tag = (String) view.getTag();
        if (tag == null) {
            return;
        }
        // A tag containing "//", such as an https link, is opened as a help URL; any other tag is
        // requested as a product id.
        if (tag.contains("//")) {
            UiUtils.openHelpUrl(getContext(), tag);
        }
        else {
            ProLicense.requestFeature(activity, tag);
        }
        dismiss();
    }

    @Override
    public final void show() {
        super.show();
        final String[] allIDs = ProLicense.getProductIds().getAllIDs();
        String s = null;
        // The store link is built only when the store is wanted, a pro id exists and the user
        // lacks the pro license.
        if (this.showStore && ProLicense.getProductIds().getProID() != null && !ProLicense.isProLicensed(activity)) {
            s = this.activity.getString(R.string.text_store_url) + ProLicense.getProductIds().getProID();
        }
        ProLicense.verifyItems(this.activity, allIDs, new InAppItemsCallback(this, allIDs, s));
    }
}
