/*
 * Click handler for subscription buttons. With openStore it opens the Play account subscriptions
 * page. Otherwise it requests the weekly feature when period is 0 and the monthly feature for any
 * other period.
 */
package app.core;

import android.view.View;

public final class SubscriptionClickListener implements android.view.View.OnClickListener {
    public final int period;
    public final MainThreadNotifier owner;
    public final boolean openStore;

    public SubscriptionClickListener(MainThreadNotifier owner, boolean openStore, int period) {
        this.period = period;
        this.owner = owner;
        this.openStore = openStore;
    }

    @Override
    public final void onClick(View v) {
        // The two branches differ only in feature key: period 0 gives enable_all_weekly, while 1
        // or -1 gives enable_all_monthly.
        switch (period) {
            case 0: {
                ProLoadingDialog host = owner.consentManager;
                if (openStore) {
                    // The store page opens with activity2, while feature requests use activity.
                    UiUtils.openHelpUrl(host.activity2, "https://play.google.com/store/account/subscriptions");
                    return;
                }
                ProLicense.requestFeature(host.activity, "enable_all_weekly");
                return;
            }
            default: {
                ProLoadingDialog host = owner.consentManager;
                if (openStore) {
                    UiUtils.openHelpUrl(host.activity2, "https://play.google.com/store/account/subscriptions");
                    return;
                }
                ProLicense.requestFeature(host.activity, "enable_all_monthly");
                return;
            }
        }
    }
}
