package ccc71.rm;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;

import app.core.ConfirmationType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

// The build: resources made by aapt2 reach the app's code through R.
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BuildTest {
	@Test
	public void appResourcesResolve() {
		Context context = RuntimeEnvironment.getApplication();
		// Both values must come from the resources built for package ccc71.rm, reached through its
		// R.
		assertEquals("ROM Manager", context.getString(R.string.app_name));
		assertEquals("ccc71.rm", context.getPackageName());
	}
}
