package ccc71.rm;

import static org.junit.Assume.assumeTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.core.RomTabs;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;


/**
 * Starts the app the way Android does and writes what the screen shows.
 *
 * The manifest's Application is created, then the launcher activity (or the activity named by
 * -Dstart.activity=CLASS) with the extras of -Dstart.extras=KEY=VALUE[,KEY=VALUE...]; its
 * background work is let finish, then the window is drawn to target/start/NAME.png and the texts of
 * its view tree are written to target/start/NAME.txt (and printed). NAME is -Dstart.name, or the
 * activity's simple name. Runs only when -Dstart is given:
 *
 *   mvn -q test -Dtest=StartApp -Dstart [-Dstart.activity=...] [-Dstart.extras=ccc71.at.rom_id=font]
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h731dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
public class StartApp {
	@Test
	public void start() throws Exception {
		// Without -Dstart the test is skipped, not failed.
		assumeTrue("start only with -Dstart", System.getProperty("start") != null);
		Context context = RuntimeEnvironment.getApplication();

		Intent intent;
		String activityName = System.getProperty("start.activity");
		// An empty start.activity counts as none, and the launcher activity is used.
		if (activityName != null && activityName.length() != 0) {
			intent = new Intent(Intent.ACTION_MAIN);
			intent.setClassName(context, activityName);
		} else {
			intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
			if (intent == null)
				throw new IllegalStateException("The manifest has no launcher activity");
		}
		String extras = System.getProperty("start.extras");
		if (extras != null) {
			// Pairs are split on commas, so no value can contain a comma. Pairs with no '=' or an
			// empty key are ignored.
			for (String pair : extras.split(",")) {
				int eq = pair.indexOf('=');
				if (eq > 0)
					intent.putExtra(pair.substring(0, eq).trim(), pair.substring(eq + 1).trim());
			}
		}

		@SuppressWarnings("unchecked")
		Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent);
		controller.setup();
		RomTabs.settle();
		// A second round after the pages were laid out (tabs load their data when shown).
		controller.visible();
		RomTabs.settle();

		Activity activity = controller.get();
		String name = System.getProperty("start.name", cls.getSimpleName());
		// Relative to the working directory.
		File dir = new File("target/start");
		dir.mkdirs();

		View decor = activity.getWindow().getDecorView();
		int width = activity.getResources().getDisplayMetrics().widthPixels;
		int height = activity.getResources().getDisplayMetrics().heightPixels;
		// A dialog window (wrap_content) gets the size of its content, at most the screen's.
		android.view.WindowManager.LayoutParams attrs = activity.getWindow().getAttributes();
		// A wrap_content window is measured AT_MOST the screen size, and any other window EXACTLY
		// at it.
		int wMode = attrs.width == ViewGroup.LayoutParams.WRAP_CONTENT ? View.MeasureSpec.AT_MOST : View.MeasureSpec.EXACTLY;
		int hMode = attrs.height == ViewGroup.LayoutParams.WRAP_CONTENT ? View.MeasureSpec.AT_MOST : View.MeasureSpec.EXACTLY;
		decor.measure(View.MeasureSpec.makeMeasureSpec(width, wMode), View.MeasureSpec.makeMeasureSpec(height, hMode));
		// The bitmap takes the measured size, so a dialog is drawn only as large as its content.
		width = decor.getMeasuredWidth();
		height = decor.getMeasuredHeight();
		decor.layout(0, 0, width, height);
		// ARGB_8888 uses 4 bytes a pixel. At 411 × 731 dp at xxhdpi (1233 × 2193 px) that is about
		// 10.8 MB.
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		File png = new File(dir, name + ".png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			// PNG is lossless, so the quality value has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}

		StringBuilder texts = new StringBuilder();
		texts.append("activity: ").append(cls.getName()).append('\n');
		texts.append("title: ").append(activity.getTitle()).append('\n');
		dump(decor, 0, texts);
		File txt = new File(dir, name + ".txt");
		try (PrintWriter out = new PrintWriter(txt, StandardCharsets.UTF_8.name())) {
			out.print(texts);
		}
		System.out.println(texts);
		System.out.println("screen: " + png.getAbsolutePath());
	}

	/**
	 * The shown views, one a line, indented by depth: class, id name, and text of text views.
	 */
	private static void dump(View view, int depth, StringBuilder sb) {
		// A view that is not VISIBLE is left out together with all its children.
		if (view.getVisibility() != View.VISIBLE)
			return;
		StringBuilder line = new StringBuilder();
		for (int i = 0; i < depth; i++)
			line.append("  ");
		line.append(view.getClass().getSimpleName());
		// getResourceEntryName throws for ids not defined in resources.
		if (view.getId() != View.NO_ID) {
			try {
				String idName = view.getResources().getResourceEntryName(view.getId());
				if (idName != null && idName.length() != 0)
					line.append(" #").append(idName);
			} catch (Exception e) {
				// generated id
			}
		}
		if (view instanceof androidx.viewpager.widget.ViewPager)
			line.append(" page=").append(((androidx.viewpager.widget.ViewPager) view).getCurrentItem());
		if (view.isSelected())
			line.append(" [selected]");
		if (view instanceof TextView) {
			CharSequence text = ((TextView) view).getText();
			if (text != null && text.length() != 0)
				line.append(" \"").append(text.toString().replace("\n", "\\n")).append('"');
		}
		sb.append(line).append('\n');
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++)
				dump(group.getChildAt(i), depth + 1, sb);
		}
	}
}
