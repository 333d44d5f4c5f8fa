package lib3c.ui.progress;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;

import app.core.ProgressItem;

import ccc71.rm.R;

/**
 * Progress screen of a running ProgressTask: title, icon, both messages and bars, cancel when the
 * task allows it and a button that leaves the task running in the background. It closes itself
 * when the task's item leaves lib3c_progress_service.items.
 */
public class lib3c_ui_progress extends Activity implements View.OnClickListener, Runnable {
	/**
	 * Progress screens now open. Each adds itself at the end of onCreate and removes itself in
	 * onDestroy.
	 */
	public static final ArrayList activities = new ArrayList();

	/**
	 * This handler runs on the main looper, so run() updates the views on the UI thread.
	 */
	public final Handler handler = new Handler(Looper.getMainLooper());
	public int itemId;
	public ImageView iconView;
	public TextView titleView;
	public TextView messageView;
	public TextView message2View;
	public ProgressBar progressBar;
	public ProgressBar progressBar2;
	public Button cancelButton;
	public Button backgroundButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		// 16 dp in pixels, e.g. 32 at density 2. The icon gets twice that, a square of 32 dp.
		int pad = (int) (16 * getResources().getDisplayMetrics().density);

		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setPadding(pad, pad, pad, pad);

		LinearLayout header = new LinearLayout(this);
		header.setOrientation(LinearLayout.HORIZONTAL);
		iconView = new ImageView(this);
		header.addView(iconView, new LinearLayout.LayoutParams(pad * 2, pad * 2));
		titleView = new TextView(this);
		titleView.setPadding(pad / 2, 0, 0, 0);
		titleView.setTextSize(18);
		header.addView(titleView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		layout.addView(header);

		messageView = new TextView(this);
		layout.addView(messageView);
		progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
		progressBar.setMax(100);
		layout.addView(progressBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		message2View = new TextView(this);
		layout.addView(message2View);
		progressBar2 = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
		progressBar2.setMax(100);
		layout.addView(progressBar2, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

		LinearLayout buttons = new LinearLayout(this);
		buttons.setOrientation(LinearLayout.HORIZONTAL);
		backgroundButton = new Button(this);
		backgroundButton.setText(R.string.progress_background);
		backgroundButton.setOnClickListener(this);
		buttons.addView(backgroundButton, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
		cancelButton = new Button(this);
		cancelButton.setText(android.R.string.cancel);
		cancelButton.setOnClickListener(this);
		buttons.addView(cancelButton, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
		layout.addView(buttons);
		setContentView(layout);

		// Values from the intent until the item is found
		setTitle(intent.getStringExtra(Intent.EXTRA_TITLE));
		titleView.setText(intent.getStringExtra(Intent.EXTRA_TITLE));
		int icon = intent.getIntExtra("ccc71.progress.icon", 0);
		if (icon != 0)
			iconView.setImageResource(icon);
		setMessages(intent.getStringExtra("ccc71.progress.msg"), intent.getStringExtra("ccc71.progress.msg2"));
		progressBar.setIndeterminate(intent.getBooleanExtra("ccc71.progress.indeterminate", false));
		cancelButton.setVisibility(intent.getBooleanExtra("ccc71.progress.cancellable", false) ? View.VISIBLE : View.GONE);

		// 0 means the intent named no item.
		itemId = intent.getIntExtra("ccc71.background.activity_id", 0);
		if (itemId == 0) {
			// Started by the task itself: the newest item shown on screen is ours
			synchronized (lib3c_progress_service.items) {
				// The first item in the list with showUi set is taken. Its hashCode becomes
				// itemId, the key later given to findItem.
				for (Object o : lib3c_progress_service.items) {
					ProgressItem item = (ProgressItem) o;
					if (item.showUi) {
						itemId = item.hashCode();
						break;
					}
				}
			}
		}
		activities.add(this);
	}

	/**
	 * A null message hides its line instead of leaving an empty gap.
	 */
	public final void setMessages(String message, String message2) {
		messageView.setText(message);
		messageView.setVisibility(message != null ? View.VISIBLE : View.GONE);
		message2View.setText(message2);
		message2View.setVisibility(message2 != null ? View.VISIBLE : View.GONE);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Polling restarts here. If the item is already gone, run() closes the screen at once.
		run();
	}

	@Override
	protected void onPause() {
		// Stops polling while the screen is hidden; onResume starts it again.
		handler.removeCallbacks(this);
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// No post may reach a destroyed screen.
		handler.removeCallbacks(this);
		activities.remove(this);
		super.onDestroy();
	}

	/**
	 * Shows the item's current state, or closes the screen once the item is gone.
	 */
	@Override
	public final void run() {
		ProgressItem item = lib3c_progress_service.findItem(itemId);
		if (item == null) {
			finish();
			return;
		}
		if (item.title != null) {
			titleView.setText(item.title);
			setTitle(item.title);
		}
		if (item.icon != 0)
			iconView.setImageResource(item.icon);
		setMessages(item.message, item.message2);
		progressBar.setIndeterminate(item.indeterminate);
		// A percentage is computed from the count when a maximum is given, e.g. 30 of 120 gives
		// 25. Otherwise percent is used as it is.
		if (item.maxProgress != 0) {
			progressBar.setProgress(item.progress * 100 / item.maxProgress);
		} else {
			progressBar.setProgress(item.percent);
		}
		// The second bar shows only for tasks of more than one step. Current 2 of total 4 shows
		// 50.
		if (item.total > 1) {
			progressBar2.setVisibility(View.VISIBLE);
			progressBar2.setProgress(item.current * 100 / item.total);
		} else {
			progressBar2.setVisibility(View.GONE);
		}
		cancelButton.setVisibility(item.cancellable ? View.VISIBLE : View.GONE);
		// Reposted after each update, so the screen follows the task every 250 ms until it pauses
		// or the item is gone.
		handler.postDelayed(this, 250);
	}

	@Override
	public final void onClick(View v) {
		if (v == cancelButton) {
			// Cancel interrupts the task's future when the item still has a task. With no item
			// left it only closes the screen.
			ProgressItem item = lib3c_progress_service.findItem(itemId);
			if (item != null && item.task != null)
				item.task.future.cancel(true);
		}
		// Both buttons close the screen; the background button leaves the task running.
		finish();
	}
}
