package app.core;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import ccc71.rm.R;

/**
 * Asks which ads the user accepts: personalised or not, or offers to remove them (purchase). The
 * answer is stored by Consent and handed to callback (may be null) as onComplete(Boolean
 * personalised, true). fromSettings is true when opened again from the support page, where it can
 * be cancelled.
 */
public final class ConsentDialog extends AlertDialog implements DialogInterface.OnClickListener, DialogInterface.OnDismissListener {
    /**
     * The dialog on screen, if any; Consent.startAds opens no second one while this is set.
     */
    public static ConsentDialog showing = null;
    public final Activity activity;
    public final boolean fromSettings;
    public final BrowseCallback callback;

    public ConsentDialog(Activity activity, boolean fromSettings, BrowseCallback callback) {
        super(activity, UiUtils.getDialogThemeResource());
        this.activity = activity;
        this.fromSettings = fromSettings;
        this.callback = callback;
        setTitle(R.string.text_ads_consent_title);
        setMessage(activity.getString(R.string.text_ads_consent));
        setButton(BUTTON_POSITIVE, activity.getString(R.string.text_ads_personalized), this);
        setButton(BUTTON_NEGATIVE, activity.getString(R.string.text_ads_non_personalized), this);
        if (ProLicense.getProductIds().getAdsRemovalID() != null) {
            setButton(BUTTON_NEUTRAL, activity.getString(R.string.text_ads_remove), this);
        }
        // The first-time question cannot be dismissed without an answer; from the settings it can.
        setCancelable(fromSettings);
        setOnDismissListener(this);
    }

    @Override
    public final void show() {
        // Set before showing, so a startAds call made during show already sees it.
        showing = this;
        super.show();
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (which == BUTTON_NEUTRAL) {
            // no answer yet: the purchase is offered and the question stays for the next start
            InAppPurchaseDialog.checkFeatureAccess(activity, ProLicense.getProductIds().getAdsRemovalID());
            return;
        }
        boolean personalized = which == BUTTON_POSITIVE;
        Consent.setConsent(activity, personalized);
        // Also applied to the ads library for this process, next to the stored answer.
        lib3c.ads.AdsEnabler.nonPersonalized = !personalized;
        if (callback != null) {
            // callback hears only of an answer, never of the purchase button or a cancel.
            callback.onComplete(Boolean.valueOf(personalized), true);
        }
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        // Clears the slot only if a newer dialog has not taken it.
        if (showing == this) {
            showing = null;
        }
    }
}
