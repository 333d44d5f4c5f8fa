/*
 * Loading dialog that, once shown, checks two subscription keys with the billing service. The
 * result goes to a ConfirmDialogListener built from the product IDs' subscription contents and the
 * store link for the pro ID. The constructor sets up an untitled window and the content view.
 * show() displays the dialog first and then starts the billing connection.
 */
package app.core;

import android.app.Activity;

import ccc71.rm.R;

import java.util.ArrayList;

public final class ProLoadingDialog extends ThemedDialog {
    public final Activity activity2;
    public final String title;
    public final String[] subscriptionKeys = {"enable_all_weekly", "enable_all_monthly"};
    public boolean shown = false;

    public ProLoadingDialog(Activity activity, String str) {
        super(activity);
        this.activity2 = activity;
        this.title = str;
        // Feature 1 is Window.FEATURE_NO_TITLE, and it must be requested before setContentView.
        requestWindowFeature(1);
        setContentView(R.layout.at_loading);
    }

    @Override
    public final void show() {
        int[] subscriptionContent = ProLicense.getProductIds().subscriptionContent();
        int[] subscriptionContentExtra = ProLicense.getProductIds().subscriptionContentExtra();
        super.show();
        // The store link is the text_store_url string with the pro ID appended, or null when there
        // is no pro ID.
        String proID = ProLicense.getProductIds().getProID() != null ? this.activity2.getString(R.string.text_store_url) + ProLicense.getProductIds().getProID() : null;
        ConfirmDialogListener confirmDialogListener = new ConfirmDialogListener(this, subscriptionContent, subscriptionContentExtra, proID);
        String[] strArr = this.subscriptionKeys;
        // With no keys, billing is skipped and success is reported straight to the listener.
        if (strArr.length == 0) {
            confirmDialogListener.onResult(true);
            return;
        }
        Activity activity = this.activity2;
        ArrayList arrayList = new ArrayList();
        // Null keys are dropped so only real product keys reach VerifyItemsCallback.
        for (String str : strArr) {
            if (str != null) {
                arrayList.add(str);
            }
        }
        BillingManager.connect(activity, new VerifyItemsCallback((String[]) arrayList.toArray(new String[0]), confirmDialogListener, 1));
    }
}
