/*
 * Runs once the ads consent step finishes. If consent is still missing, it shows a ConsentDialog
 * whose callback is a BrowseCallback tied to this listener. Otherwise it sets the ads
 * non-personalized flag from the stored preference and tells the parent activity that consent is
 * gathered.
 */
package app.core;

import android.app.Activity;
import android.content.Context;

import lib3c.ads.AdsEnabler;

public final class AdsConsentListener extends ConsentCallbackBase
{
    public final Context appContext;
    public final BaseActivity parent;
    
    public AdsConsentListener(final Context appContext, final BaseActivity parent) {
        this.appContext = appContext;
        this.parent = parent;
    }

    @Override
	public final void onComplete(final Object result, final boolean privacyOptionsRequired) {
        if (!AdsPreferences.hasConsent(this.appContext)) {
			(new ConsentDialog((Activity) this.parent, false, new BrowseCallback(this, 2))).show();
        }
        else {
			// The flag is set before onConsentGathered, so the parent already sees the chosen ads
			// mode.
			AdsEnabler.nonPersonalized = AdsPreferences.isNonPersonalized(this.appContext);
			this.parent.onConsentGathered();
        }
    }
}
