/*
 * When its refresh is called, it clears the shared pending-consent flag, reads consent for the
 * held activity and passes it to the listener marked as complete.
 */
package app.core;

import android.app.Activity;

public final class ActivityStateCallback implements ConsentInfoCallback {
    public final Activity activity;
    public final AdsConsentListener presenter;

    public ActivityStateCallback(AdsConsentListener presenter, Activity activity) {
        this.presenter = presenter;
        this.activity = activity;
    }

    public final void refreshState() {
        // The flag is cleared before the check, so the check no longer counts as pending.
        AdsPreferences.consentCheckPending = false;
        Boolean consent = AdsPreferences.checkConsent(this.activity);
        this.presenter.onComplete(consent, true);
    }
}
