package ccc71.rm;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;

import app.core.BillingClientImpl;
import app.core.BillingManager;
import app.core.InAppPurchaseDialog;
import app.core.ProLicense;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import lib3c.ads.AdsEnabler;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The billing client, license and purchase cache are static, so each test starts from
 * forgetPurchases() in setUp().
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PurchasesTest {
	Activity activity;

	// nothing bought and the purchases not read yet, as at a first start
	static void forgetPurchases() {
		// The root helper gets the Robolectric application before the billing state is cleared.
		lib3c.lib3c_root.setAppContext(org.robolectric.RuntimeEnvironment.getApplication());
		BillingClientImpl.reset();
		// Static fields keep their values between tests; without clearing them, a purchase or
		// license read in one test would carry into the next.
		ProLicense.initialized = false;
		ProLicense.enabledFeatures.clear();
		BillingManager.billingClient = null;
		BillingManager.purchaseCache.clear();
	}

	@Before
	public void setUp() {
		forgetPurchases();
		// This is a static counter, so interstitialAtMostHourly counts its loads from zero.
		InterstitialAd.loadCount = 0;
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		activity.setTheme(R.style.at_theme);
		activity.setContentView(R.layout.at_loading);
	}

	void idle() {
		// Billing callbacks posted to the main looper run only here, so each step that should see
		// their result idles first.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void lockedFeatureOpensPurchaseAndStaysLocked() {
		ProLicense.refreshLicense(activity, null);
		idle();
		assertTrue(ProLicense.initialized);
		// Two entries are cached after a refresh even though nothing is owned.
		assertEquals(2, BillingManager.purchaseCache.size());
		// The denied check also starts the purchase flow for that feature, which runs at the next
		// idle.
		assertFalse(InAppPurchaseDialog.checkFeatureAccess(activity, "advanced_theming"));
		idle();
		assertEquals("advanced_theming", BillingClientImpl.lastFlowProduct);
		assertEquals(1, BillingClientImpl.flowCount);
		// Checking again without buying still denies access, and the feature never enters
		// enabledFeatures.
		assertFalse(InAppPurchaseDialog.checkFeatureAccess(activity, "advanced_theming"));
		idle();
		assertFalse(ProLicense.enabledFeatures.contains("advanced_theming"));
	}

	@Test
	public void ownedFeatureUnlocks() {
		// The item is owned before the first read of purchases. Its purchase is then acknowledged
		// under the token "token." plus the product id.
		BillingClientImpl.markOwned("advanced_theming");
		ProLicense.refreshLicense(activity, null);
		idle();
		assertTrue(InAppPurchaseDialog.checkFeatureAccess(activity, "advanced_theming"));
		assertTrue(BillingClientImpl.isAcknowledged("token.advanced_theming"));
		// Owning one product unlocks only that product.
		assertFalse(InAppPurchaseDialog.checkFeatureAccess(activity, "remove_ads_id"));
	}

	@Test
	public void purchaseOfOwnedItemUnlocks() {
		ProLicense.refreshLicense(activity, null);
		idle();
		// The item is owned only after the license was read, so the first check still denies it.
		// After the flow runs, access is granted.
		BillingClientImpl.markOwned("advanced_theming");
		assertFalse(InAppPurchaseDialog.checkFeatureAccess(activity, "advanced_theming"));
		idle();
		assertTrue(InAppPurchaseDialog.checkFeatureAccess(activity, "advanced_theming"));
	}

	@Test
	public void bannerPlaceholderOpensRemoveAdsPurchase() {
		ProLicense.refreshLicense(activity, null);
		idle();
		AdsEnabler.showAdView(activity, AdSize.SMART_BANNER);
		idle();
		View placeholder = activity.findViewById(R.id.imgAdView);
		assertNotNull(placeholder);
		assertEquals(View.VISIBLE, placeholder.getVisibility());
		assertNotNull(activity.findViewById(R.id.adView));
		placeholder.performClick();
		idle();
		assertEquals("remove_ads_id", BillingClientImpl.lastFlowProduct);
		// Once the item is owned, the ad view is expected gone after two more clicks, each
		// followed by idle.
		BillingClientImpl.markOwned("remove_ads_id");
		placeholder.performClick();
		idle();
		placeholder.performClick();
		idle();
		assertNull(activity.findViewById(R.id.adView));
	}

	@Test
	public void interstitialAtMostHourly() {
		// The last interstitial is set two hours back (2 × 3,600,000 ms), so the first call loads
		// one. The second call, at once, must not.
		PreferenceManager.getDefaultSharedPreferences(activity).edit().putLong("lastInterstitialAds", System.currentTimeMillis() - 2 * 3600000L).commit();
		AdsEnabler.showInterstitial(activity);
		idle();
		assertEquals(1, InterstitialAd.loadCount);
		AdsEnabler.showInterstitial(activity);
		idle();
		assertEquals(1, InterstitialAd.loadCount);
	}
}
