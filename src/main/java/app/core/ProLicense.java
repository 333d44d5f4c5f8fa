/*
 * Decides whether paid features are unlocked, either through a companion pro package or through
 * billing purchases. isProLicensed maps the running package name to a companion package, queries
 * that package's content provider and caches the answer in proStatus. The other methods call
 * BillingManager.connect with callbacks that carry out the work. isFeatureEnabled reads
 * enabledFeatures once initialized is set, and allows every feature before then.
 */
package app.core;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import lib3c.ui.lib3c_inapps;

public abstract class ProLicense {
	/**
	 * Feature ids checked by isFeatureEnabled; the enable_all_weekly or enable_all_monthly entry
	 * unlocks everything when all is requested.
	 */
	public static final HashSet<String> enabledFeatures = new HashSet<>();
	/**
	 * Cached result of isProLicensed: null means unknown, and a cached false is checked again
	 * whenever the companion package is installed.
	 */
	public static Boolean proStatus = null;
	public static boolean checked = false;
	/**
	 * While false, refreshLicense connects to billing and isFeatureEnabled allows every feature.
	 */
	public static boolean initialized = false;
	public static boolean loaded = false;

	static public boolean isProLicensed(Context context) {
		if (!TextFileReader.isInstalled(context)) return false;
		context = context.getApplicationContext();

		// see if this is the pro version (check other app last version code)
		String proapk = context.getPackageName();
		// Only two package names have a companion; any other sets proStatus to false.
		if (proapk.equals("ccc71.bmw")) {
			proapk = proapk + ".pro";

		} else if (proapk.equals("ccc71.at.free")) {
			proapk = "ccc71.at";

		} else {
			proapk = null;
		}

		if (proapk == null) {
			proStatus = false;
			return false;
		}
		// Clears a cached false when the companion package is now installed, so installing it
		// later is noticed.
		if (proStatus != null && !proStatus) {
			try {
				if (context.getPackageManager().getApplicationInfo(proapk, 0) != null) {
					proStatus = null;
				}
			} catch (final PackageManager.NameNotFoundException ignored) {
			}
		}
		if (proStatus == null) {
			try {
				// Queries the companion through a content URI made from its package name; only a
				// result of exactly one row is read.
				final Uri uri = Uri.parse("content://" + proapk);
				final Cursor cur = context.getContentResolver().query(uri, null, null, null, null);
				if (cur != null) {
					final String mySignature = TextFileReader.getSignature(context, context.getPackageName());
					final String proSignature = TextFileReader.getSignature(context, proapk);
					if (cur.getCount() == 1) {
						cur.moveToNext();
						cur.getString(cur.getColumnIndex("_id"));
						final String licensedStatus = cur.getString(cur.getColumnIndex("msg"));
						final String expectedSignature = cur.getString(cur.getColumnIndex("sig"));

						cur.close();
						Object lock = BillingManager.lock;

						// Unlocked only if this app's signature, the companion's signature and the
						// sig column all match and msg is the string true; matching signatures
						// with msg false still give false.
						Boolean ok = mySignature.equals(expectedSignature);
						if (ok) {
							ok = proSignature.equals(expectedSignature);
						}

						proStatus = ok && licensedStatus.equals("true");
						return proStatus;
					}
					cur.close();
				}
			} catch (final Exception ignored) {}
			// A null cursor, a row count other than one or any exception leaves proStatus false.
			proStatus = false;
		}
		return proStatus;
	}



	static public void checkLicense(Activity context, ConsentCallbackBase listener) {
		BillingManager.connect(context, new BillingConnectCallback(listener, 1));
	}

	/**
	 * Returns {productId, formatted price, title} from the purchase cache once initialized. A
	 * direct price wins over the first pricing phase of the first offer; otherwise the result is
	 * null.
	 */
	static public String[] getLicenseInfo(String productId) {
		if (initialized) {
			final ProductDetails purchase = (ProductDetails) BillingManager.purchaseCache.get(productId);
			if (purchase != null) {
				PriceInfo priceInfo = purchase.getPricing();
				final String name = purchase.title;
				final String price = purchase.productId;
				if (priceInfo != null) {
					return new String[]{price, priceInfo.formattedPrice, name};
				}
				List<SubscriptionOffer> offers = purchase.offers;
				if (offers != null && offers.size() >= 1) {
					final SubscriptionOffer offerDetails = offers.get(0);
					final PricePhase phase = (PricePhase) offerDetails.pricingPhases.entries.get(0);
					return new String[]{price, phase.formattedPrice, name};
				}
			}
		} else {
			Object lock = BillingManager.lock;
		}
		return null;
	}

	static public void refreshLicense(Context context, BooleanCallback callback) {
		// When already initialized, the callback gets true at once, without connecting.
		if (initialized) {
			if (callback != null) {
				callback.onResult(true);
			}
			return;
		}
		BillingManager.connect(context, new BillingConnectCallback(callback, 0));
	}

	public static ProductIds getProductIds() {
		try {
			// Instantiates lib3c_inapps through reflection; any failure, the cast included, falls
			// back to NullProductIds.
			return (ProductIds) lib3c_inapps.class.newInstance();
		} catch (Exception e) {
			return new NullProductIds();
		}
	}

	public static boolean isFeatureEnabled(Context context, final String feature, boolean all) {
		if (feature == null) {
			return true;
		}
		if (!TextFileReader.isInstalled(context)) return false;
		// A null feature always passes; when all is set, a pro license also passes.
		if (all && isProLicensed(context.getApplicationContext())) {
			return true;
		}
		// purchases not loaded yet: start loading them and don't lock anything meanwhile
		if (!initialized) {
			refreshLicense(context, null);
			return true;
		}
		// a weekly or monthly subscription to all features unlocks everything
		if (all &&
			(enabledFeatures.contains("enable_all_weekly") ||
			 enabledFeatures.contains("enable_all_monthly"))) {
			return true;
		}
		return enabledFeatures.contains(feature);
	}

	public static void verifyItems(Context context, String[] items, BooleanCallback listener) {
		// An empty array reports true without connecting; null entries are dropped before the rest
		// goes to VerifyItemsCallback.
		if (items.length == 0) {
			listener.onResult(true);
			return;
		}
		final ArrayList<String> filtered = new ArrayList<>();
		for (String item : items) {
			if (item != null) filtered.add(item);
		}
		items = filtered.toArray(new String[0]);

		BillingManager.connect(context, new VerifyItemsCallback(items, listener, 0));
	}

	public static void requestFeature(final Activity context, final String item) {
		// Does nothing for a null or finishing activity. The connection uses the application
		// context, while FeatureRequestCallback keeps the activity.
		if (context == null || context.isFinishing()) {
			return;
		}
		Object lock = BillingManager.lock;
		BillingManager.connect(context.getApplicationContext(), new FeatureRequestCallback(context, item));
	}

}
