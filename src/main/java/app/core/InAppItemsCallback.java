package app.core;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import ccc71.rm.R;

import java.util.ArrayList;

/**
 * Once the product details are read, checks the licence for the purchase dialog; the dialog is
 * filled on the main thread (MainThreadNotifier2, then fillDialog). Without billing the dialog
 * closes.
 */
public final class InAppItemsCallback implements BooleanCallback {
    public final InAppPurchaseDialog dialog;
    public final String[] ids;
    public final String storeUrl;

    public InAppItemsCallback(InAppPurchaseDialog dialog, String[] ids, String storeUrl) {
        this.dialog = dialog;
        this.ids = ids;
        this.storeUrl = storeUrl;
    }

    @Override
    public final void onResult(boolean ok) {
        // Without billing there is nothing to list, so the dialog closes.
        if (ok) {
            ProLicense.checkLicense(dialog.activity, new MainThreadNotifier2(dialog, ids, storeUrl));
        }
        else {
            dialog.dismiss();
        }
    }

    /**
     * Lists the products the store offers with their price, or "owned"; a row's tag is the product
     * to request (none when owned), the store row's tag is its URL.
     */
    public static void fillDialog(final InAppPurchaseDialog dialog, String[] ids, String storeUrl) {
        final Activity activity = dialog.activity;
        // The dialog may have closed while the store answered; in that case nothing is filled.
        if (!dialog.isShowing() || activity.isFinishing()) {
            return;
        }
        final ArrayList<String[]> rows = new ArrayList<>();
        for (String id : ids) {
            String[] info = ProLicense.getLicenseInfo(id);
            // Products without store details are left out.
            if (info == null) continue;
            boolean owned = ProLicense.enabledFeatures.contains(id);
            // Row layout is tag, title, price. The tag is the product, or null when owned; the
            // title is info[2]; the price is info[1] or the owned text.
            rows.add(new String[]{owned ? null : id, info[2], owned ? activity.getString(R.string.text_owned) : info[1]});
        }
        if (storeUrl != null) {
            // The store row comes last, and its tag is a URL rather than a product.
            rows.add(new String[]{storeUrl, activity.getString(R.string.text_store), ""});
        }
        ListView list = dialog.findViewById(R.id.inapp_list);
        // Nothing is bound when the dialog layout has no inapp_list.
        if (list == null) {
            return;
        }
        list.setAdapter(new ArrayAdapter<String[]>(activity, android.R.layout.simple_list_item_2, android.R.id.text1, rows) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                String[] row = rows.get(position);
                ((TextView) view.findViewById(android.R.id.text1)).setText(row[1]);
                ((TextView) view.findViewById(android.R.id.text2)).setText(row[2]);
                // The click listener reads the product from this tag, so owned rows carry none.
                view.setTag(row[0]);
                return view;
            }
        });
        list.setOnItemClickListener(dialog);
    }

    /**
     * Subscription model: the contents of the subscription (string ids), then a button per period
     * with its price; a subscriber gets the store's subscriptions page instead of a purchase.
     */
    public static void fillSubscriptions(MainThreadNotifier notifier, int[] contents, int[] extraContents, String storeUrl) {
        ProLoadingDialog dialog = notifier.consentManager;
        Activity activity = dialog.activity2;
        if (!dialog.isShowing() || activity.isFinishing()) {
            return;
        }
        // Owning any one subscription key makes every button act as for a subscriber.
        boolean subscribed = false;
        for (String key : dialog.subscriptionKeys) {
            subscribed |= ProLicense.enabledFeatures.contains(key);
        }
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        // Either list may be null, in which case it is skipped.
        for (int[] texts : new int[][]{contents, extraContents}) {
            if (texts == null) continue;
            for (int text : texts) {
                TextView view = new TextView(activity);
                view.setText(text);
                layout.addView(view);
            }
        }
        for (int period = 0; period < dialog.subscriptionKeys.length; period++) {
            String[] info = ProLicense.getLicenseInfo(dialog.subscriptionKeys[period]);
            Button button = new Button(activity);
            // Without store details, a button shows its raw key.
            button.setText(info != null ? info[2] + " " + info[1] : dialog.subscriptionKeys[period]);
            // period is the button's index into subscriptionKeys.
            button.setOnClickListener(new SubscriptionClickListener(notifier, subscribed, period));
            layout.addView(button);
        }
        if (storeUrl != null) {
            Button store = new Button(activity);
            store.setText(R.string.text_store);
            store.setTag(storeUrl);
            store.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UiUtils.openHelpUrl(v.getContext(), (String) v.getTag());
                }
            });
            layout.addView(store);
        }
        // Replaces the dialog's whole content.
        dialog.setContentView(layout);
    }
}
