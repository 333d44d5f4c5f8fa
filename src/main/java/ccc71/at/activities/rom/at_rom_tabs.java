/*
 * Tabbed activity for ROM tools. onCreate shows a loading layout. onReady builds the build, font,
 * boot animation and odex tabs depending on root access and SDK level. It then reopens the saved
 * or requested tab and may start an in-app review request. onPause saves the current tab id under
 * lastRomScreen, which onReady reads back. onNewIntent switches to a tab named in the new intent.
 */
package ccc71.at.activities.rom;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import app.core.ActivityRunnable;
import app.core.ApiStatusException;
import core.AppUtils;
import app.core.BootAnimationFragment;
import app.core.BuildPropFragment;
import app.core.ColorPickListener;
import app.core.CompletableTask;
import app.core.CompletionSourceWrapper;
import app.core.ConsentState;
import app.core.DeodexFragment;
import app.core.FontChangerFragment;
import app.core.LogHelper;
import app.core.ReviewErrors;
import app.core.ReviewServiceClient;
import app.core.ServiceBridge;
import app.core.ReviewRequestCall;
import app.core.ServiceRequestRunnable;
import app.core.SharedPrefsEditor;
import app.core.StringHelper;
import app.core.TabEntry;
import app.core.TabPagerAdapter;
import app.core.TabbedActivity;
import app.core.TaskHelper;

import ccc71.rm.R;

import com.google.android.gms.common.api.Status;
import com.google.android.play.core.review.b;

import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import lib3c.lib3c_root;

public class at_rom_tabs extends TabbedActivity {


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.at_loading);
        // Without root the title gets a read-only suffix.
        if (!lib3c_root.rootReady)
            setTitle(getTitle() + " " + getString(R.string.read_only));
    }

    @Override
    public final void onReady() {
        if (isFinishing()) return;
        final Intent intent = getIntent();
        setContentView(R.layout.at_fragment_tabs);

        String rom_id = AppUtils.getPrefString("lastRomScreen", null);
        if (intent != null) {
            // A rom_id extra in the launching intent takes priority over the saved tab.
            final String requested_id = intent.getStringExtra("ccc71.at.rom_id");
            if (requested_id != null)
                rom_id = requested_id;
        }
        if (rom_id != null) {
            // Make sure the requested tab is not hidden
            String[] hidden_tabs = ConsentState.getHiddenRomTabs();
            // If the tab to open is in the hidden list, it is removed and the shortened list is
            // saved as a '|'-joined preference, so the tab can be shown and selected.
            for (int i=0; i<hidden_tabs.length; i++) {
                if (hidden_tabs[i].equals(rom_id)) {
                    // Found: remove it from the list
                    String[] result = new String[hidden_tabs.length - 1];
                    // Example: hidden [a, b, c] with rom_id b found at i = 1. j = 0 sets result[0]
                    // = a, j = 1 is skipped, and j = 2 sets result[1] = c.
                    for (int j = 0; j < hidden_tabs.length; j++) {
                        if (j > i)
                            result[j - 1] = hidden_tabs[j];
                        else if (j != i)
                            result[j] = hidden_tabs[j];
                    }
                    StringBuilder builder = new StringBuilder();
                    for (String s : result) {
                        if (s != null) {
                            if (builder.length() != 0)
                                builder.append('|');
                            builder.append(s);
                        }
                    }
                    SharedPrefsEditor editor = new SharedPrefsEditor(AppUtils.getPrefs());
                    editor.stageValue("ui.hidden.tabs.rom", builder.toString());
                    AppUtils.applyOrCommit(editor);
                    hidden_tabs = result;
                    // Only the first matching entry is removed.
                    break;
                }
            }
            // Assigned even when nothing matched, so the hidden flags are refreshed from the
            // current preference list.
            this.hiddenTabs = hidden_tabs;
            refreshHiddenFlags();
        }

        // Create build tab
        if (lib3c_root.rootReady || Build.VERSION.SDK_INT <= Build.VERSION_CODES.S)
            addTab("build", getString(R.string.text_build), BuildPropFragment.class);
        // The font tab needs Android N or later; the boot animation tab is always added.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            addTab("font", getString(R.string.text_font), FontChangerFragment.class);
        addTab("boot", getString(R.string.text_boot_anim), BootAnimationFragment.class);
        if (lib3c_root.rootReady || Build.VERSION.SDK_INT <= Build.VERSION_CODES.P)
            addTab("odex", getString(R.string.button_odex_deodex), DeodexFragment.class);

        viewPager.setAdapter(new TabPagerAdapter(this, tabs));
        viewPager.setOffscreenPageLimit(1);
        // Without a tab strip, the activity listens for page changes on the pager directly.
        if (tabStrip != null) {
            tabStrip.setViewPager(viewPager);
            tabStrip.setOnPageChangeListener(this);
            tabStrip.setOnLongClickListener(this);
        }
        else
            viewPager.addOnPageChangeListener(this);

        // A single tab needs no strip, so it is hidden.
        if (tabs.size() <= 1 && tabStrip != null)
            tabStrip.setVisibility(View.GONE);

        Handler handlerTimer = new Handler();
        handlerTimer.postDelayed(new ActivityRunnable(this, 21), 500);

        // Runs after the adapter is set, so the tab list is in place when the id is looked up.
        selectTabById(rom_id);
        if (tabStrip != null) {
            tabStrip.layoutPending = true;
            tabStrip.tabsLayout.getViewTreeObserver().addOnGlobalLayoutListener(tabStrip);
        }

        // handle review initialization
        final Context appContext = getApplicationContext();
        // Falls back to the activity when no application context is available.
        final Context context = appContext == null ? this : appContext;
        final ReviewServiceClient reviewClient = new ReviewServiceClient(context);
        final b reviewManager = new b(reviewClient);
        // Times are kept in seconds, so one day is 24 * 3600 = 86400.
        final long now = new Date().getTime() / 1000;
        final long start = AppUtils.getPrefs().getLong("google_review_start", 0);
        // Example: start 1000 and now 80000 gives 79000 ≤ 86400, so the method returns before
        // counting usage. A start of 0 is first replaced by now.
        if (start == 0 || now - start <= (24 * 3600)) {
            // Less than one day since the start: mark the start time if it was never set, and return
            if (start == 0) {
                SharedPrefsEditor editor = new SharedPrefsEditor(AppUtils.getPrefs());
                editor.putLong("google_review_start", now);
                AppUtils.applyOrCommit(editor);
            }
            return;
        }

        // Only ask for a review after more than 100 uses
        final long usage = AppUtils.getPrefs().getLong("google_review_usage", 0);
        // Usage only counts after the first day. Values 0 to 100 are incremented and the method
        // returns, so the review is first requested when usage reaches 101. It stays there, and
        // each later onReady requests again.
        if (usage <= 100) {
            // Not enough uses yet: increase the usage count and return
            SharedPrefsEditor editor = new SharedPrefsEditor(AppUtils.getPrefs());
            editor.putLong("google_review_usage", usage+1);
            AppUtils.applyOrCommit(editor);
            return;
        }

        // Request review
        final ReviewServiceClient client = reviewManager.a;
        final LogHelper logger = ReviewServiceClient.logger;
        logger.info("requestInAppReview (%s)", new Object[]{client.packageName});
        final ServiceBridge bridge = client.bridge;
        CompletableTask request;
        // With no service bridge, the request becomes an already-failed task carrying error code
        // -1. Otherwise the review call is posted to the bridge's handler and the completion
        // source's task stands in for the result.
        if (bridge == null) {
            if (Log.isLoggable("PlayCore", Log.ERROR)) {
                Log.e("PlayCore",
                        LogHelper.format(logger.tag, "Play Store app is either not installed or not the official version", new Object[0]));
            }
            final Integer errorCode = -1;
            final HashMap messages = ReviewErrors.messages;
            // The detail text is empty when ReviewErrors has no message for the code.
            final String message = String.format(Locale.getDefault(), "Review Error(%d): %s", errorCode,
                    !messages.containsKey(errorCode) ? ""
                    : StringHelper.concat((String) messages.get(errorCode),
                    " (https://developer.android.com/reference/com/google/android/play/core/review/model/ReviewErrorCode.html#",
                    (String) ReviewErrors.codeNames.get(errorCode), ")"));
            request = TaskHelper.forException(new ApiStatusException(new Status(-1, message)));
        } else {
            final CompletionSourceWrapper source = new CompletionSourceWrapper();
            final ReviewRequestCall requestTask = new ReviewRequestCall(client, source, source);
            bridge.getHandler().post(new ServiceRequestRunnable(bridge, source, source, requestTask));
            request = source.task;
        }
        // The same completion listener handles both the failed task and the posted request.
        request.addOnCompleteListener(new ColorPickListener(5, this, reviewManager));
    }

    @Override
    public final String getHelpUrl() {
        return "https://docs.example/wp/?p=288";
    }

    @Override
    public final void onPause() {
        super.onPause();
        String rom_id = null;
        if (viewPager != null) {
            int position = viewPager.getCurrentItem();
            TabPagerAdapter adapter = (TabPagerAdapter)viewPager.getAdapter();
            if (adapter != null) {
                // The pager position is mapped through the adapter's toRealPosition before
                // indexing tabs.
                position = adapter.toRealPosition(position);
            }
            // An out-of-range position or a missing pager saves a null id.
            if (tabs.size() > position) rom_id = ((TabEntry) tabs.get(position)).id;
        }
        AppUtils.putPrefString("lastRomScreen", rom_id);
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A null extra is passed on to selectTabById as is.
        final String rom_id = intent.getStringExtra("ccc71.at.rom_id");
        selectTabById(rom_id);
    }
}
