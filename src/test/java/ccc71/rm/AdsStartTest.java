package ccc71.rm;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import app.core.BaseActivity;
import app.core.BillingClientImpl;
import app.core.BrowseCallback;
import app.core.Consent;
import app.core.ConsentDialog;
import app.core.ConsentState;
import app.core.ProLicense;

import lib3c.ads.AdsEnabler;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdsStartTest {
	/**
	 * A bare activity that lets Consent call back into it; onConsentGathered starts the ads.
	 */
	public static class AdsActivity extends AppCompatActivity implements BaseActivity {
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			// The theme must be set before super.onCreate for the AppCompat views to inflate.
			setTheme(R.style.at_theme);
			super.onCreate(savedInstanceState);
			setContentView(R.layout.at_loading);
		}

		@Override
		public void setResultListener(BrowseCallback resultListener) {
		}

		@Override
		public void refresh() {
		}

		@Override
		public void reset() {
		}

		@Override
		public void onConsentGathered() {
			Consent.initAds(this);
		}
	}

	@Before
	public void setUp() {
		// The purchase and ads flags are static and outlive a test; they are reset so each test
		// starts with nothing bought and ads not started.
		PurchasesTest.forgetPurchases();
		ConsentState.adsInitialized = false;
		ConsentState.adsInitializing = false;
	}

	/**
	 * About 2 s of real time, running the main looper each round so background results can post
	 * back.
	 */
	void settle() throws Exception {
		for (int i = 0; i < 20; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(100);
		}
	}

	@Test
	public void consentThenBanner() throws Exception {
		AdsActivity activity = Robolectric.buildActivity(AdsActivity.class).setup().get();
		Consent.startAds(activity);
		settle();
		assertNotNull(ConsentDialog.showing);
		ConsentDialog dialog = ConsentDialog.showing;
		// The negative button still gives consent, but only for non-personalized ads.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		settle();
		assertTrue(Consent.hasConsent(activity));
		assertTrue(Consent.isNonPersonalized(activity));
		assertTrue(AdsEnabler.nonPersonalized);
		assertTrue(ConsentState.adsInitialized);
		View placeholder = activity.findViewById(R.id.imgAdView);
		assertNotNull(placeholder);
		assertEquals(View.VISIBLE, placeholder.getVisibility());
		com.google.android.gms.ads.AdView adView = activity.findViewById(R.id.adView);
		// "npa" set to "1" is the AdMob extra that requests non-personalized ads.
		assertEquals("1", adView.lastRequest.getNetworkExtrasBundle(com.google.ads.mediation.admob.AdMobAdapter.class).getString("npa"));
		// Tapping the placeholder starts the purchase flow for removing ads.
		placeholder.performClick();
		settle();
		assertEquals("remove_ads_id", BillingClientImpl.lastFlowProduct);
	}

	@Test
	public void ownedRemovalShowsNoAds() throws Exception {
		// With consent already stored and the removal owned, ads never start: neither view exists
		// and ads are never initialized.
		PreferenceManager.getDefaultSharedPreferences(org.robolectric.RuntimeEnvironment.getApplication()).edit().putInt("ads_consent", 1).commit();
		BillingClientImpl.markOwned("remove_ads_id");
		AdsActivity activity = Robolectric.buildActivity(AdsActivity.class).setup().get();
		Consent.startAds(activity);
		settle();
		assertNull(activity.findViewById(R.id.adView));
		assertNull(activity.findViewById(R.id.imgAdView));
		assertFalse(ConsentState.adsInitialized);
	}

	@Test
	public void purchaseDialogListsProducts() throws Exception {
		AdsActivity activity = Robolectric.buildActivity(AdsActivity.class).setup().get();
		app.core.InAppPurchaseDialog dialog = new app.core.InAppPurchaseDialog(activity, null);
		dialog.show();
		settle();
		android.widget.ListView list = dialog.findViewById(R.id.inapp_list);
		assertEquals(2, list.getAdapter().getCount());
		// Row 1 carries its product id as the tag, with the name and price as its two texts.
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("advanced_theming", row.getTag());
		assertEquals("Advanced theming", ((android.widget.TextView) row.findViewById(android.R.id.text1)).getText().toString());
		assertEquals("$0.99", ((android.widget.TextView) row.findViewById(android.R.id.text2)).getText().toString());
		// Picking a row starts that product's flow and closes the dialog.
		list.performItemClick(row, 1, 1);
		settle();
		assertEquals("advanced_theming", BillingClientImpl.lastFlowProduct);
		assertFalse(dialog.isShowing());
	}

	@Test
	public void inappsActivityForNonActivityCallers() throws Exception {
		android.content.Context context = org.robolectric.RuntimeEnvironment.getApplication();
		ProLicense.refreshLicense(context, null);
		settle();
		// The application context is not an activity, so the failed check starts the in-app
		// activity instead of showing a dialog.
		assertFalse(app.core.InAppPurchaseDialog.checkFeatureAccess(context, "advanced_theming"));
		android.content.Intent started = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals("lib3c.ui.activities.lib3c_activity_inapps", started.getComponent().getClassName());
		assertEquals("advanced_theming", started.getStringExtra("in-app"));
		// Opening that activity with the same intent starts the flow for the product named in the
		// "in-app" extra.
		lib3c.ui.activities.lib3c_activity_inapps activity = Robolectric.buildActivity(lib3c.ui.activities.lib3c_activity_inapps.class, started).setup().get();
		settle();
		assertEquals("advanced_theming", BillingClientImpl.lastFlowProduct);
	}
}
