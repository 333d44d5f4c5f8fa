/*
 * Routes many unrelated callbacks through one object. The constructor fixes a `kind` code and a
 * target object, and each interface method casts that target to the type its branch expects. The
 * branches cover several jobs: rebuilding a shortcut list after a colour pick, querying
 * subscription details, acting on confirmations by rebooting or hiding navigation, matching
 * calendar days, posting a gzip-compressed JSON payload over HTTP, and running event-store
 * database work in transactions. A `kind` paired with the wrong target type fails with a
 * ClassCastException when the callback fires.
 */
package app.core;

import core.AppUtils;
import android.animation.Animator;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Canvas;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.core.view.accessibility.AccessibilityManagerCompat;
import androidx.core.view.accessibility.AccessibilityViewCommand;
import androidx.core.view.inputmethod.InputConnectionCompat;
import androidx.core.view.inputmethod.InputContentInfoCompat;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.work.impl.WorkDatabase;

import ccc71.rm.R;

import com.google.android.material.animation.AnimatableView;
import com.google.android.material.bottomsheet.BottomSheetDragHandleView;
import com.google.android.material.canvas.CanvasCompat;
import com.google.android.material.carousel.MaskableFrameLayout;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.search.SearchBar;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import lib3c.ui.shortcuts.lib3c_shortcut_create;

/*
 * A Listener that triggers a call to another object's method, when the listener is activated.
 */
public final class ActionListener2 implements
  Predicate,
  AnimatableView.Listener, RequestSender,
  CompletionListener, ResultCallback, ColorSelectionListener {
    /**
     * Selects the branch in `onComplete`, `test`, `handleResult` and `execute`; the other
     * callbacks ignore it.
     */
    public final int kind;
    /**
     * Target of every callback, cast per branch. Its expected type depends on both the method
     * called and `kind`.
     */
    public final Object adapter;

    public ActionListener2(Object objectToCall, int kind)
    {
        this.kind = kind;
        adapter = objectToCall;
    }

  /**
   * Saves the picked colour, redraws the preview icon in it, then replaces the group list's
   * adapter so that shortcut icons use the new theme.
   */
  @Override
    public void onColorSelected(int color) {
        lib3c_shortcut_create activity = (lib3c_shortcut_create) adapter;
        activity.theme = color;
        // The edit icon resource follows the light or dark app theme, and `activity.theme` tints
        // it.
        activity.iconPreview.setImageDrawable(Base64Alphabet.getIcon(activity, (AppUtils.isLightTheme() ? R.drawable.ic_action_edit_light : R.drawable.ic_action_edit), activity.theme));
        // With `allowExternal` set, the list comes from the shared `shortcutCache`; otherwise it
        // comes from `getAvailableShortcuts()`.
        NavigationDrawerAdapter navigationDrawerAdapter = new NavigationDrawerAdapter(activity, null,  (activity.allowExternal ? UiUtils.shortcutCache : lib3c_shortcut_create.getAvailableShortcuts()), activity.shortcutType, !activity.noInput, false, activity.iconType, activity.theme);
        activity.groupList.setAdapter(navigationDrawerAdapter);
        activity.groupList.setOnChildClickListener(activity);
        // A new adapter starts with its groups collapsed, so each one is expanded again. With 3
        // groups this calls expandGroup(0), (1) and (2).
        int count = navigationDrawerAdapter.groups.length;
        for (int j = 0; j < count; j++) {
            activity.groupList.expandGroup(j);
        }
    }
    
    /**
     * Ignores the incoming result and passes the incoming list on. It starts a "subs"
     * product-details query whose outcome goes to a SubscriptionCallback built around that list
     * and the target.
     */
    @Override
    public void onResult(BillingResult billingResult, ArrayList list) {
        // get the subscription information
        BillingClientImpl billingClientImpl = BillingManager.billingClient;
        ResultCallback subscriptionCallback = new SubscriptionCallback(6, list, (ConsentCallbackBase) adapter);
        // When the client is not connected, the disconnected result is logged and sent to the
        // callback with a null list, so no query is attempted.
        if (!billingClientImpl.isReady()) {
            BillingResult disconnectedResult = BillingResponses.disconnectedResult;
            billingClientImpl.recordEvent(BillingLogger.logEvent(2, 11, disconnectedResult));
            subscriptionCallback.onResult(disconnectedResult, null);
        }
        else if (billingClientImpl.executeAsync(new SkuDetailsCallable(billingClientImpl, "subs", subscriptionCallback, 2), 30000L, new FallbackTask(billingClientImpl, subscriptionCallback, 8, false), billingClientImpl.getExecutor()) == null) {
            // executeAsync returns null when the query, given a 30000 ms timeout and a
            // FallbackTask, could not be started. The callback then gets the service-unavailable
            // result.
            BillingResult serviceUnavailableResult = billingClientImpl.getServiceUnavailableResult();
            billingClientImpl.recordEvent(BillingLogger.logEvent(25, 11, serviceUnavailableResult));
            subscriptionCallback.onResult(serviceUnavailableResult, null);
        }
    }
    
    /**
     * A true `value` means the action was confirmed, and false does nothing in every branch. Kinds
     * 16, 17 and 19 reboot, 18 opens a file, 20 and the default hide the navigation bar.
     */
    @Override
    public void onComplete(boolean value) {
        switch(kind) {
        case 16:
            if (value) {
                // A fragment detached from its activity returns null here, so no reboot happens
                // after the screen is gone.
                if (((BootAnimationFragment)adapter).getActivity() != null)
                    ContextUtil.reboot();
            }
            break;
        case 17:
            if (value) {
                if (((BuildPropFragment)adapter).getActivity() != null)
                    ContextUtil.reboot();
            }
            break;
        case 18:
            // The BuildPropTask2 target supplies both the fragment whose activity opens the file
            // and the archive whose path names the file.
            if (value) Base64Alphabet.openFile(((BuildPropFragment) ((BuildPropTask2) adapter).host).getActivity(), FileFactory.createFile((((ArchiveFile) ((BuildPropTask2) adapter).state).getPath())));
            break;
        case 19:
            if (value) {
                if (((FontChangerFragment)adapter).getActivity() != null)
                    ContextUtil.reboot();
            }
            break;
        case 20: {
            NavHolder holder = (NavHolder) adapter;
            if (value) {
                NavigationDrawerAdapter.hideNavBar(holder);
                // Cleared after hiding, so the holder no longer refers to the old value.
                holder.value = null;
            }
            break;
        }
        default: {
            BaseActivity2 activity = (BaseActivity2) adapter;
            if (value) {
                NavigationDrawerAdapter.hideNavBar(activity);
                // The toggle is dropped once the bar is hidden.
                activity.drawerToggle = null;
            }
            break;
        }
        }
    }

  /**
   * Restarts the target Animator whenever the animation ends. Each end therefore begins another
   * run.
   */
  @Override
  public void onAnimationEnd() {
      ((Animator) adapter).start();
  }

    /**
     * The string array is not stored; the callback becomes the target.
     */
    public ActionListener2(final String[] p, final BooleanCallback callback, final int kind) {
        this.kind = kind;
        this.adapter = callback;
    }

    /**
     * Kind 1 checks a CalendarDay against one GregorianCalendar, kind 2 checks whether the day is
     * selected. The default takes a bare Calendar and returns true when it is not selected.
     */
    @Override
    public boolean test(Object day) {
        switch (kind) {
        case 1:
            return ((CalendarDay)day).date.equals(((GregorianCalendar) adapter));
        case 2:
            final CalendarDay day2 = (CalendarDay)day;
            return ((CalendarState) adapter).selectedDates.contains(day2.date);
        default: {
            final Calendar calendar = (Calendar)day;
            return !((CalendarDayClickListener) adapter).state.selectedDates.contains(calendar);
        }
        }    
    }

    public SendResponse send(Object _request) throws IOException
    {
        SendRequest request = (SendRequest) _request;
        ConnectionConfig config = (ConnectionConfig) adapter;

        URL url = request.url;
        // Logs the destination only when INFO logging is enabled for this tag.
        String logTag = AppUtils.logTag("CctTransportBackend");
        if (Log.isLoggable(logTag, Log.INFO)) {
            Log.i(logTag, String.format("Making request to: %s", new Object[] { url }));
        }
        HttpURLConnection conn = (HttpURLConnection)request.url.openConnection();
        // The connect timeout is fixed at 30000 ms, while the read timeout comes from the config.
        conn.setConnectTimeout(30000);
        conn.setReadTimeout(config.readTimeout);
        conn.setDoOutput(true);
        // Redirects are not followed, so 301, 302 and 307 reach the status check below and go back
        // to the caller with their Location.
        conn.setInstanceFollowRedirects(false);
        conn.setRequestMethod("POST");
        conn.setRequestProperty("User-Agent", String.format("datatransport/%s android/", new Object[] { "3.1.8" }));
        // The body is gzip-compressed below, which is why this header is set. Accept-Encoding lets
        // the reply arrive compressed, which is handled when the body is read.
        conn.setRequestProperty("Content-Encoding", "gzip");
        conn.setRequestProperty("Content-Type", "application/json");
        conn.setRequestProperty("Accept-Encoding", "gzip");
        // The key header is sent only when the request carries one.
        if (request.apiKey != null) {
            conn.setRequestProperty("X-Goog-Api-Key", request.apiKey);
        }
        // Nested try/finally blocks close the gzip stream, then the connection's output stream.
        // When writing failed, close errors are attached as suppressed, so the first error is the
        // one that propagates.
        try {
            OutputStream out = conn.getOutputStream(); Throwable outError = null;
            try {
                GZIPOutputStream gzipStream = new GZIPOutputStream(out);
                Throwable gzipError = null;
                try {
                    AvailabilityChecker jsonCreator = config.dataEncoder;
                    EventPayload events = request.payload;
                    BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(gzipStream));
                    WriterOptions opts = (WriterOptions) jsonCreator.payload;
                    JsonWriter jsonWriter = new JsonWriter(writer, opts.objectEncoders, opts.valueEncoders, opts.fallbackEncoder, opts.ignoreNullValues);
                    jsonWriter.encode(events);
                    // finish completes the JSON, and the flush pushes the writer's buffer into the
                    // gzip stream before that stream is closed and writes its trailer.
                    jsonWriter.finish();
                    jsonWriter.writer.flush();
                } catch (Throwable writeError) {
                     gzipError = writeError; throw writeError;

                } finally {
                    if (gzipStream != null) if (gzipError != null) { try { gzipStream.close(); } catch (Throwable closeError) { gzipError.addSuppressed(closeError); } } else gzipStream.close();
                } } catch (Throwable streamError) { outError = streamError; throw streamError; } finally {
                if (out != null) { if (outError != null) {
                        try { out.close(); } catch (Throwable closeError) { outError.addSuppressed(closeError); }
                    } else {
                        out.close();
                    }
                }
            }
        } catch (ConnectException | UnknownHostException e) {
            // Connection failures are not thrown. They become a status of 500 with no redirect URL
            // and a value of 0.
            AppUtils.logError("CctTransportBackend", "Couldn't open connection, returning with 500", e);
            return new SendResponse(500, null, 0L);
        } catch (IOException | EncodingException e) {
            // Any other IOException or EncodingException while sending the body becomes a status
            // of 400 in the same form.
            AppUtils.logError("CctTransportBackend", "Couldn't encode request, returning with 400", e);
            return new SendResponse(400, null, 0L);
        }
        // The status is read only after the whole body was written and its streams closed.
        int status = conn.getResponseCode();
        String logTag2 = AppUtils.logTag("CctTransportBackend");
        if (Log.isLoggable(logTag2, Log.INFO)) {
            Log.i(logTag2, String.format("Status Code: %d", new Object[] { Integer.valueOf(status) }));
        }
        AppUtils.logDebug("CctTransportBackend", conn.getHeaderField("Content-Type"), "Content-Type: %s");
        AppUtils.logDebug("CctTransportBackend", conn.getHeaderField("Content-Encoding"), "Content-Encoding: %s");

        // For 301, 302 and 307 the Location header becomes the response's URL, and the value stays
        // 0.
        if ((status == 302) || (status == 301) || (status == 307)) {
            String location = conn.getHeaderField("Location");
            return new SendResponse(status, new URL(location), 0L);
        }

        // Any other status except 200 returns with no body read, a null URL and a value of 0.
        if (status != 200) { return new SendResponse(status, null, 0L); }
        InputStream inputStream = conn.getInputStream(); Throwable inputError = null;
        try {
            InputStream stream = inputStream; Throwable readError = null;
            // The body is decompressed only when the server marks it as gzip; otherwise the raw
            // stream is parsed.
            if ("gzip".equals(conn.getHeaderField("Content-Encoding"))) {
                stream = new GZIPInputStream(inputStream);
            }
            try {
                // Only the parsed object's `value` is kept, as the third field of the response.
                return new SendResponse(status, null, ResponseParser.parse(new BufferedReader(new InputStreamReader(stream))).value);
            } catch (Throwable parseError) {
                readError = parseError; throw parseError;
            } finally {
                // The wrapping stream is closed first, then the outer finally closes the
                // connection's stream, each keeping close errors as suppressed.
                if (stream != null) { if (readError != null) {
                        try { stream.close(); } catch (Throwable closeError) { readError.addSuppressed(closeError); }} else stream.close();
                }
            }
        } catch (Throwable streamError) { inputError = streamError; throw streamError; }
        finally { if (inputStream != null) { if (inputError != null) {
                try { inputStream.close(); } catch (Throwable closeError) {
                    inputError.addSuppressed(closeError); }
            } else inputStream.close(); }
        }
    }

    /**
     * Both branches do the same work and differ only in how they cast the callback. Success caches
     * every product by its id, and either way the license is marked initialized and the callback
     * receives true.
     */
    public void handleResult(BillingResult billingResult, ArrayList detailsList) {
        switch (kind) {
        default:
            // Response code 0 is success. Any other code skips caching but still reaches the
            // initialization below.
            if (billingResult.responseCode == 0) {
                Iterator it = detailsList.iterator();
                do {
                    if (!it.hasNext())
                        break;
                    ProductDetails skuDetails = (ProductDetails) it.next();
                    String sku = skuDetails.productId;
                    // A product id that is already cached is overwritten with the newer details.
                    BillingManager.purchaseCache.put(sku, skuDetails);
                } while (true);
            }
            ProLicense.initialized = true;
            ((BooleanCallback) adapter).onResult(true);
            break;
        case 22:
            if ((billingResult).responseCode == 0) {
                Iterator it = detailsList.iterator();
                do {
                    if (!it.hasNext())
                        break;
                    ProductDetails skuDetails = (ProductDetails) it.next();
                    String sku = skuDetails.productId;
                    BillingManager.purchaseCache.put(sku, skuDetails);
                } while (true);
            }
            ProLicense.initialized = true;
            ((ConfirmDialogListener) adapter).onResult(true);
            break;
        }
    }

    @Override
    public Object execute() {
        switch (kind) {
        // Kind 11 builds a dropped-events report: ActionCallback2 reads each row of the
        // dropped-events table into the map and builder.
        case 11:
        {
            final EventStore store = (EventStore) adapter;
            final LogMetricsRequestBuilder builder = new LogMetricsRequestBuilder();
            // The builder starts with no time window, no global metrics, an empty source list and
            // an empty namespace.
            builder.timeWindow = null;
            builder.logSourceMetrics = new ArrayList<>();
            builder.globalMetrics = null;
            builder.appNamespace = "";
            HashMap map = new HashMap<>();
            final SQLiteDatabase database = store.getDatabase();
            database.beginTransaction();
            DroppedEventsReport report;
            try {
                report = (DroppedEventsReport) EventStore.readCursor(database.rawQuery("SELECT log_source, reason, events_dropped_count FROM log_event_dropped", new String[0]), new ActionCallback2(store, map, builder, 4));
                // Marks the transaction successful before it ends. If reading throws,
                // endTransaction rolls it back and the exception propagates.
                database.setTransactionSuccessful();
            }
            finally {
                database.endTransaction();
            }
            return report;
        }
        // Kind 12 passes a cutoff of current time minus cleanup age to ElapsedTimeTask and returns
        // its Integer. For example, 1000000 - 600000 gives 400000.
        case 12:
        {
            final EventStore store = (EventStore) adapter;
            long cutoff = store.clock.getTime() - store.config.eventCleanUpAge;
            Integer count = (Integer) store.run(new ElapsedTimeTask(store, cutoff));
            return count;
        }
        // Kind 13 empties the dropped-event table and stamps the last metrics upload time in one
        // transaction, so either both changes apply or neither does.
        case 13:
        {
            final EventStore scheduler = (EventStore)((EventStoreHandle)adapter).eventStore;
            final SQLiteDatabase database = scheduler.getDatabase();
            database.beginTransaction();
            try {
                database.compileStatement("DELETE FROM log_event_dropped").execute();
                // The current time is joined into the SQL text as a number.
                database.compileStatement("UPDATE global_log_event_state SET last_metrics_upload_ms=" + scheduler.clock.getTime()).execute();
                database.setTransactionSuccessful();
            }
            finally {
                database.endTransaction();
            }
            return null;
        }
        // The default kind selects each transport context with at least one event once, by joining
        // on the context id, and then schedules work for each one.
        default:
            final StateHolder holder = (StateHolder) adapter;
            final SQLiteDatabase database = ((EventStore) holder.eventStore).getDatabase();
            database.beginTransaction();
            List<TransportContextBase> list;
            try {
                list = (List<TransportContextBase>) EventStore.readCursor(database.rawQuery("SELECT distinct t._id, t.backend_name, t.priority, t.extras FROM transport_contexts AS t, events AS e WHERE e.context_id = t._id", new String[0]), new Predicate2(9));
                database.setTransactionSuccessful();
            }
            finally {
                database.endTransaction();
            }
            for (final TransportContextBase transportContext : list) {
                // Scheduling runs after the transaction has ended, so the database is not held
                // during it.
                holder.workScheduler.schedule(transportContext, 1, false);
            }
            return null;
        }
    }
}
