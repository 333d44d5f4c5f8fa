package ccc71.rm;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import app.core.BillingClientImpl;
import app.core.ConsentDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h731dp-xxhdpi")
@LooperMode(LooperMode.Mode.PAUSED)
public class RomTabsAdsTest {
	/**
	 * 40 rounds, each of which idles the main looper, sleeps 100 ms of real time for background
	 * threads, then advances the looper clock 100 ms. That gives about 4 s of both real and looper
	 * time.
	 */
	void settle() throws Exception {
		for (int i = 0; i < 40; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
		}
	}

	@Test
	public void romTabsShowsAdsPlaceholder() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		@SuppressWarnings("unchecked")
		Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent);
		controller.setup();
		settle();
		controller.visible();
		settle();
		Activity activity = controller.get();
		assertNotNull("consent asked", ConsentDialog.showing);
		// Consent is accepted before the layout is inspected.
		ConsentDialog.showing.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settle();
		ViewGroup main = activity.findViewById(R.id.layoutMain);
		// The frame layout must be the last child of layoutMain.
		View last = main.getChildAt(main.getChildCount() - 1);
		assertEquals(R.id.frameLayout, last.getId());
		View placeholder = activity.findViewById(R.id.imgAdView);
		assertEquals(View.VISIBLE, placeholder.getVisibility());
		placeholder.performClick();
		settle();
		assertEquals("remove_ads_id", BillingClientImpl.lastFlowProduct);
	}
}
