package lib3c.ui.activities;

import android.app.Activity;
import android.os.Bundle;

import app.core.InAppPurchaseDialog;

/**
 * Purchase screen for callers that are not activities (tiles, widgets, services): the product id
 * comes in the extra "in-app". It closes when the product is already unlocked, and when the user
 * comes back from the purchase flow.
 */
public class lib3c_activity_inapps extends Activity {
	public boolean paused = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String productId = getIntent().getStringExtra("in-app");
		// Already unlocked: nothing to buy, so the screen closes at once.
		if (InAppPurchaseDialog.checkFeatureAccess(this, productId)) {
			finish();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		paused = true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The first onResume follows onCreate and is skipped; a later one means the user came
		// back.
		if (paused) {
			finish();
		}
	}
}
