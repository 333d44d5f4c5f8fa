/*
 * Bundles several unrelated callbacks into one class with three untyped slots, owner, value and
 * callback, which hold whatever each constructor stores. The kind field picks the branch inside
 * apply and onPreferenceClick. One group works on an SQLite event store. execute logs and then
 * runs a kind 2 instance through runInTransaction to write an event, its payload chunks and its
 * metadata, while kind 3 and the default branch read stored events or build a log metrics request
 * from drop counts. Other methods acknowledge billing purchases, resolve a picked document Uri to
 * a file path and open its folder, and handle settings preference changes and clicks. Each method
 * casts the slots to the types it expects, so an instance only works with the method its slots
 * were filled for.
 */
package app.core;

import core.AppUtils;
import android.app.NotificationManager;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.provider.Settings;
import android.util.Base64;
import android.util.Log;
import android.widget.Toast;

import androidx.core.app.NotificationManagerCompat;
import androidx.core.os.CancellationSignal;
import androidx.fragment.app.FragmentActivity;
import androidx.preference.Preference;
import androidx.preference.PreferenceScreen;
import androidx.transition.FragmentTransitionSupport;
import androidx.transition.Transition;

import ccc71.rm.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import lib3c.ui.settings.fragments.lib3c_base_notification_fragment;
import lib3c.ui.settings.fragments.lib3c_help_fragment;
import lib3c.ui.settings.lib3c_ui_settings;
import lib3c.ui.shortcuts.lib3c_shortcut_create;

public final class ActionCallback2
    implements Executable,
        Transformer,
        Preference.OnPreferenceClickListener,
        CompletionListener,
        ResultHandler,
        TaskCallback,
        Preference.OnPreferenceChangeListener {
  /**
   * Only apply and onPreferenceClick read this; the billing constructor sets 9, execute builds
   * instances with 2, and every other method ignores it.
   */
  public final int kind;
  /**
   * The three slots change meaning with the caller: owner is a store, settings fragment, export
   * task or billing result, and value and callback are cast to whatever the invoked method
   * expects.
   */
  public final Object owner;
  public final Object value;
  public final Object callback;

  /**
   * Stores a billing result together with purchases gathered alongside it for handleResult; the
   * list goes into value and the caller's BooleanCallback into callback.
   */
  public ActionCallback2(BillingResult result, List list, BooleanCallback callback) {
    kind = 9;
    owner = result;
    value = (AbstractCollection) list;
    this.callback = callback;
  }

  /**
   * Success is judged by the stored result's responseCode, not by the billingResult argument. With
   * code 0, both the stored list and the newly delivered list are acknowledged and the callback
   * gets true. Any other code skips acknowledgment and reports false. A null callback only
   * suppresses the report.
   */
  @Override
  public void handleResult(BillingResult billingResult, List list) {
    BooleanCallback booleanCallback = (BooleanCallback) callback;
    if (((BillingResult) owner).responseCode == 0) {
      BillingManager.acknowledgePurchases((List) (AbstractCollection) value);
      BillingManager.acknowledgePurchases(list);
      if (booleanCallback != null) {
        booleanCallback.onResult(true);
      }
    } else if (booleanCallback != null) {
      booleanCallback.onResult(false);
    }
  }

  /**
   * Runs one of three database jobs chosen by kind, with owner as the SQLiteEventStore; input is
   * the database for kind 2 and a cursor for the other kinds.
   */
  @Override
  public Object apply(Object input) {
    Object callbackRef = callback;
    Object valueRef = value;
    DropReason dropReason = DropReason.CACHE_FULL;
    Object ownerRef = owner;
    switch (kind) {
      case 2:
        SQLiteDatabase db = (SQLiteDatabase) input;
        SQLiteEventStore store = (SQLiteEventStore) ownerRef;
        long pageCount = store.getDatabase().compileStatement("PRAGMA page_count").simpleQueryForLong();
        SQLiteStatement statement = store.getDatabase().compileStatement("PRAGMA page_size");
        // Storage in use is page_count times page_size; for example, 1,000 pages of 4,096 bytes
        // make 4,096,000 bytes.
        long currentStorageSize = pageCount * statement.simpleQueryForLong();
        EventStoreConfig config = store.config;
        long maxStorageSizeInBytes = config.maxStorageSizeInBytes;
        EventInternal eventInternal = (EventInternal) callbackRef;
        String transportName = eventInternal.name;
        // Once usage reaches the configured maximum, the event is not written. One CACHE_FULL drop
        // is recorded under its transport name, and -1 is returned in place of a row id.
        if (currentStorageSize >= maxStorageSizeInBytes) {
          long dropCount = 1L;
          store.recordDrop(dropCount, dropReason, transportName);
          return Long.valueOf(-1);
        }
        // Each event points at a transport_contexts row. An existing row is reused; otherwise a
        // new one is inserted with next_request_ms 0 and with extras Base64-encoded using flag 0
        // (DEFAULT), or left out when extras is null.
        Long existingTransportContextId = SQLiteEventStore.findTransportContextId(db, (TransportContext) valueRef);
        long longValue = 0;
        if (existingTransportContextId != null) {
          longValue = existingTransportContextId.longValue();
        } else {
          ContentValues values = new ContentValues();
          values.put("backend_name", ((TransportContext) valueRef).backendName);
          values.put("priority", Integer.valueOf(PriorityMapper.toInt(((TransportContext) valueRef).priority)));
          values.put("next_request_ms", Integer.valueOf(0));
          byte[] extras = ((TransportContext) valueRef).extras;
          if (extras != null) {
            values.put("extras", Base64.encodeToString(extras, 0));
          }
          longValue = db.insert("transport_contexts", null, values);
        }
        EncodedPayload encodedPayload = eventInternal.payload;
        byte[] payloadBytes = encodedPayload.bytes;
        int maxBlobByteSizePerRow = config.maxBlobByteSizePerRow;
        // A payload is stored inline in the events row only when its length is at most
        // maxBlobByteSizePerRow. Otherwise the row gets an empty payload and inline false, and the
        // bytes are written afterwards, keyed by the new event id.
        int inline = (payloadBytes.length <= maxBlobByteSizePerRow ? 1 : 0);
        ContentValues values = new ContentValues();
        values.put("context_id", Long.valueOf(longValue));
        values.put("transport_name", transportName);
        values.put("timestamp_ms", Long.valueOf(eventInternal.timestampMs));
        values.put("uptime_ms", Long.valueOf(eventInternal.uptimeMs));
        values.put("payload_encoding", encodedPayload.encoding.name);
        values.put("code", eventInternal.code);
        values.put("num_attempts", Integer.valueOf(0));
        values.put("inline", Boolean.valueOf(inline == 1));
        values.put("payload", (inline != 1 ? new byte[0] : payloadBytes));
        long eventId = db.insert("events", null, values);
        if (inline == 0) {
          // payloads too large for one row are split across event_payloads rows
          int count = (int) Math.ceil(((double) payloadBytes.length) / maxBlobByteSizePerRow);
          for (int i = 1; i <= count; i++) {
            byte[] chunk =
                Arrays.copyOfRange(
                    payloadBytes,
                    (i - 1) * maxBlobByteSizePerRow,
                    Math.min(
                        i * maxBlobByteSizePerRow,
                        payloadBytes.length));
            ContentValues chunkValues = new ContentValues();
            chunkValues.put("event_id", Long.valueOf(eventId));
            chunkValues.put("sequence_num", Integer.valueOf(i));
            chunkValues.put("bytes", chunk);
            db.insert("event_payloads", null, chunkValues);
          }
        }
        // One event_metadata row is written per metadata entry, and the value returned is the
        // events row id.
        for (Map.Entry<String, String> entry : Collections.unmodifiableMap(eventInternal.metadata).entrySet()) {
          ContentValues metadataValues = new ContentValues();
          metadataValues.put("event_id", Long.valueOf(eventId));
          metadataValues.put("name", entry.getKey());
          metadataValues.put("value", entry.getValue());
          db.insert("event_metadata", null, metadataValues);
        }
        return Long.valueOf(eventId);
      case 3:
        // Each cursor row is read by position: 0 id, 1 transport name, 2 event millis, 3 uptime, 4
        // encoding name, 5 inline payload, 6 code, 7 inline flag. Every row becomes a
        // PersistedEvent tied to the TransportContext in value and is appended to the ArrayList in
        // callback; the method returns null.
        Cursor cursor =
            (Cursor) input;
        SQLiteEventStore readStore =
            (SQLiteEventStore) ownerRef;
        // Dereferences the store, so a null owner fails here with NullPointerException before any
        // row is read.
        readStore.getClass();
        while (cursor.moveToNext()) {
          long rowId = cursor.getLong(0);
          boolean isInline = cursor.getInt(7) != 0;
          EventInternalBuilder builder = new EventInternalBuilder();
          // Metadata starts as an empty map; this loop reads no event_metadata rows.
          builder.metadata = new HashMap();
          String eventTransportName = cursor.getString(1);
          // A row without a transport name stops the whole read with NullPointerException, and
          // rows already appended stay in the list.
          if (eventTransportName == null) {
            throw new NullPointerException("Null transportName");
          }
          builder.transportName = eventTransportName;
          builder.eventMillis = cursor.getLong(2);
          builder.uptimeMillis = cursor.getLong(3);
          if (isInline) {
            String encodingName = cursor.getString(4);
            // A null encoding column falls back to SQLiteEventStore.DEFAULT_ENCODING, in both the
            // inline and the chunked branch.
            Encoding encoding =
                encodingName == null ? SQLiteEventStore.DEFAULT_ENCODING : new Encoding(encodingName);
            builder.encodedPayload = new EncodedPayload(encoding, cursor.getBlob(5));
          } else {
            String encodingName = cursor.getString(4);
            Encoding encoding =
                encodingName == null ? SQLiteEventStore.DEFAULT_ENCODING : new Encoding(encodingName);
            SQLiteDatabase database = readStore.getDatabase();
            String[] columns =
                new String[] {
                  "bytes"
                };
            String[] selectionArgs =
                new String[] {
                  String.valueOf(rowId)
                };
            // Chunks are ordered by sequence_num, so joining them restores the original bytes.
            // Chunks of 1,000, 1,000 and 500 bytes give a 2,500-byte array filled at offsets 0,
            // 1,000 and 2,000. The finally block closes this inner cursor even if reading fails.
            Cursor cursorQuery =
                database.query("event_payloads", columns, "event_id = ?", selectionArgs, null, null, "sequence_num");
            try {
              ArrayList chunks = new ArrayList();
              int totalLength = 0;
              while (cursorQuery.moveToNext()) {
                byte[] blob = cursorQuery.getBlob(0);
                chunks.add(blob);
                totalLength += blob.length;
              }
              byte[] bytes = new byte[totalLength];
              int offset = 0;
              for (int index = 0; index < chunks.size(); index++) {
                byte[] part = (byte[]) chunks.get(index);
                System.arraycopy(part, 0, bytes, offset, part.length);
                offset += part.length;
              }
              builder.encodedPayload = new EncodedPayload(encoding, bytes);
            } finally {
              cursorQuery.close();
            }
          }
          // A null code column leaves builder.code unset rather than zero.
          if (!cursor.isNull(6)) {
            builder.code = Integer.valueOf(cursor.getInt(6));
          }

          EventInternal event = builder.build();
          TransportContext transportContext = (TransportContext) valueRef;

          PersistedEvent persistedEvent = new PersistedEvent(rowId, transportContext, event);
          ((ArrayList) callbackRef).add(persistedEvent);
        }
        return null;
      default:
        // Groups drop-count rows (column 0 log source, 1 reason code, 2 count) into the HashMap in
        // value, then fills the LogMetricsRequestBuilder in callback and builds the request from
        // it.
        Cursor dropCursor =
            (Cursor) input;
        SQLiteEventStore metricsStore =
            (SQLiteEventStore) ownerRef;
        metricsStore.getClass();
        HashMap map = (HashMap) valueRef;

        while (dropCursor.moveToNext()) {
          String logSource = dropCursor.getString(0);
          int reasonCode = dropCursor.getInt(1);
          DropReason reason = DropReason.REASON_UNKNOWN;
          // Codes 1 to 6 map to named reasons; 0 and any other code give REASON_UNKNOWN, and an
          // unknown code also logs a debug message. For example, rows (a,2,5), (a,3,1) and (b,0,4)
          // yield a: [CACHE_FULL 5, PAYLOAD_TOO_BIG 1] and b: [REASON_UNKNOWN 4].
          if (reasonCode != 0) {
            if (reasonCode == 1) {
              reason = DropReason.MESSAGE_TOO_OLD;
            } else if (reasonCode == 2) {
              reason = DropReason.CACHE_FULL;
            } else if (reasonCode == 3) {
              reason = DropReason.PAYLOAD_TOO_BIG;
            } else if (reasonCode == 4) {
              reason = DropReason.MAX_RETRIES_REACHED;
            } else if (reasonCode == 5) {
              reason = DropReason.INVALID_PAYLOD;
            } else if (reasonCode == 6) {
              reason = DropReason.SERVER_ERROR;
            } else {
              AppUtils.logDebug("SQLiteEventStore", reasonCode, "%n is not valid. No matched LogEventDropped-Reason found. Treated it as REASON_UNKNOWN");
            }
          }

          long droppedCount = dropCursor.getLong(2);
          // A log source seen for the first time gets a new list, so repeated sources collect into
          // one list.
          if (!map.containsKey(logSource)) {
            map.put(logSource, new ArrayList());
          }
          ((List) map.get(logSource)).add(new DroppedEvent(droppedCount, reason));
        }

        LogMetricsRequestBuilder requestBuilder = (LogMetricsRequestBuilder) callbackRef;
        // Each log source becomes one batch appended to the builder's list; the order follows
        // HashMap iteration, which is unspecified.
        for (Map.Entry<String, List<DroppedEvent>> batchEntry : ((HashMap<String, List<DroppedEvent>>) map).entrySet()) {
          int batchCode = DroppedEventsBatch.CODE;
          new ArrayList();
          DroppedEventsBatch batch =
              new DroppedEventsBatch((String) batchEntry.getKey(), Collections.unmodifiableList((List) batchEntry.getValue()));
          ((ArrayList) requestBuilder.droppedEventsBatches).add(batch);
        }
        long time = metricsStore.clock.getTime();
        SQLiteDatabase database = metricsStore.getDatabase();
        // The last upload time is read in its own transaction, and LastUploadReader gets the
        // current clock time. setTransactionSuccessful is reached only after the read succeeds,
        // while endTransaction in finally runs either way.
        database.beginTransaction();
        LogMetricsState logMetricsState;
        try {
          logMetricsState =
              (LogMetricsState)
                  SQLiteEventStore.tryWithCursor(
                      database.rawQuery("SELECT last_metrics_upload_ms FROM global_log_event_state LIMIT 1", new String[0]),
                      new LastUploadReader(time));
          database.setTransactionSuccessful();
        } finally {
          database.endTransaction();
        }
        requestBuilder.logMetricsState = logMetricsState;
        // Storage size is again page_count times page_size, reported against the limit from
        // EventStoreConfig.DEFAULT.
        SQLiteStatement pageCountStatement = metricsStore.getDatabase().compileStatement("PRAGMA page_count");
        long storageSize = pageCountStatement.simpleQueryForLong();
        SQLiteStatement pageSizeStatement = metricsStore.getDatabase().compileStatement("PRAGMA page_size");

        storageSize *= pageSizeStatement.simpleQueryForLong();
        EventStoreConfig defaultConfig = EventStoreConfig.DEFAULT;
        long maxStorageSize = defaultConfig.maxStorageSizeInBytes;
        StorageMetrics storageMetrics = new StorageMetrics(storageSize, maxStorageSize);
        requestBuilder.globalMetrics = new GlobalMetrics(storageMetrics);
        requestBuilder.namespace = (String) metricsStore.namespaceProvider.get();
        // The request takes an unmodifiable view of the builder's batch list.
        return new LogMetricsRequest(
            (LogMetricsState) requestBuilder.logMetricsState,
            Collections.unmodifiableList((ArrayList) requestBuilder.droppedEventsBatches),
            (GlobalMetrics) requestBuilder.globalMetrics,
            (String) requestBuilder.namespace);
    }
  }

  /**
   * On success, turns the Uri in value into a file system path and opens that path's parent folder
   * in the FragmentActivity held by callback; a false result opens nothing. Document Uris are
   * resolved by provider authority, and other Uris by scheme.
   */
  @Override
  public void onComplete(boolean result) {
    if (!result) {
      ((ExportSettingsTask) owner).getClass();
    } else {
      ExportSettingsTask task = (ExportSettingsTask) owner;
      Context context = task.context;
      Uri treeUri = (Uri) value;
      Context applicationContext = context;
      Assertions.checkNotNullParameter(applicationContext, "context");
      String path = null;
      String filePath =
          null;
      if (DocumentsContract.isDocumentUri(applicationContext, treeUri)) {
        String authority = treeUri.getAuthority();
        // External storage ids look like "volume:relative/path". primary maps under the external
        // storage directory, e.g. "primary:Backups/a.zip" to "<external>/Backups/a.zip". Other
        // volumes map under /storage/ with colons replaced by slashes.
        if ("com.android.externalstorage.documents".equals(authority)) {
          String docId = DocumentsContract.getDocumentId(treeUri);
          Assertions.checkNotNullExpressionValue(docId, "docId");
          String[] docIdSplit = (String[]) StringUtils.split(docId, new String[] {":"}).toArray(new String[0]);
          // The volume name is matched case-insensitively. When the split yields only one element,
          // the path is just the external storage directory followed by a slash.
          if ("primary".equalsIgnoreCase(docIdSplit[0])) {
            if (docIdSplit.length > 1) {
              filePath = StringHelpers.concatThreeStrings(Environment.getExternalStorageDirectory().toString(), "/", docIdSplit[1]);
            } else {
              filePath = LogHelper.concat2(Environment.getExternalStorageDirectory().toString(), "/");
            }
          } else {
            filePath = "/storage/".concat(StringUtils.replace(docId, ":", "/"));
          }
          path = filePath;
        }
        else if ("com.android.providers.downloads.documents".equals(authority)) {
          // Downloads are first resolved by display name into the Download folder under external
          // storage; for example, a.zip becomes <external>/Download/a.zip.
          String fileName = null;
          Cursor cursor = null;
          String projection[] = { MediaStore.Images.Media.DISPLAY_NAME };
          // get file Name
          try {
            cursor = applicationContext.getContentResolver().query(treeUri, projection, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
              int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DISPLAY_NAME);
              fileName = cursor.getString(columnIndex);
            }
          }
          finally {
            if (cursor != null) {
              cursor.close();
            }
          }
          if (fileName != null)
            path = StringHelpers.concatThreeStrings(Environment.getExternalStorageDirectory().toString(), "/Download/", fileName);
          else {
            path = DocumentsContract.getDocumentId(treeUri);
            Assertions.checkNotNullExpressionValue(path, "id");
            boolean rawFileExists = false;
            if (StringUtils.startsWith(path, "raw:")) {
              Pattern patternCompile = Pattern.compile("raw:");
              Assertions.checkNotNullExpressionValue(patternCompile, "compile(...)");
              path = patternCompile.matcher(path).replaceFirst("");
              Assertions.checkNotNullExpressionValue(path, "replaceFirst(...)");
              rawFileExists = new File(path).exists();
            }
            if (!rawFileExists) {
              Uri downloadsUri = Uri.parse("content://downloads/public_downloads");
              Number idNumber = Long.valueOf(path);
              Assertions.checkNotNullExpressionValue(idNumber, "valueOf(id)");
              Uri downloadUri = ContentUris.withAppendedId(downloadsUri, idNumber.longValue());
              Assertions.checkNotNullExpressionValue(downloadUri, "withAppendedId(Uri.parse\u2026va.lang.Long.valueOf(id))");
              path = FileFactory.getDataColumn(applicationContext, downloadUri, null, null);
            }
          }
        }
        else if ("com.android.providers.media.documents".equals(authority)) {
          String docId = DocumentsContract.getDocumentId(treeUri);
          Assertions.checkNotNullExpressionValue(docId, "docId");
          String[] docIdSplit = (String[]) StringUtils.split(docId, new String[] {":"}).toArray(new String[0]);
          // Media ids are "type:id". Video, image and audio query their own collection by _id; any
          // other type queries the Files collection by _id.
          String typeName = docIdSplit[0];
          if (typeName.equals("video")) {
            path = FileFactory.getDataColumn(applicationContext, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "_id=?", new String[]{docIdSplit[1]});
          } else if (typeName.equals("image")) {
            path = FileFactory.getDataColumn(applicationContext, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "_id=?", new String[]{docIdSplit[1]});
          } else if (typeName.equals("audio")) {
            path = FileFactory.getDataColumn(applicationContext, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "_id=?", new String[]{docIdSplit[1]});
          }
          else
          {
            // The Files lookup reads the _data column of the first matching row. path stays null
            // when no row matches or the query returns null, and the cursor is closed in every
            // case.
            path = null;
            Uri fileUri = MediaStore.Files.getContentUri("external");
            String selection = "_id=?";
            String[] selectionArgs = new String[] { docIdSplit[1] };
            Cursor cursor = null;
            String[] projection = { MediaStore.Images.ImageColumns.DATA };
            if (fileUri != null) {
              try {
                cursor = applicationContext.getContentResolver().query(fileUri, projection, selection, selectionArgs, null);
                if (cursor != null && cursor.moveToFirst()) {
                  int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATA);
                  path = cursor.getString(columnIndex);
                }
              }
              finally {
                if (cursor != null)
                  cursor.close();
              }
            }
          }
        }
        else if ("com.google.android.apps.docs.storage".equals(authority) || "com.google.android.apps.docs.storage.legacy".equals(authority))
        {
          // Google Drive documents are copied into the cache directory first
          Toast.makeText(context, "From Google Drive", Toast.LENGTH_SHORT).show();

          // The display name comes from the first row of a query on the Uri itself. new
          // File(name).getName() keeps only its last segment, so the copy lands directly in the
          // cache directory.
          Cursor cursor = context.getContentResolver().query(treeUri, null, null, null, null);
          Assertions.checkNotNull(cursor);
          int nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
          cursor.moveToFirst();
          String name = (cursor.getString(nameIndex));
          cursor.close();

          File file = new File(context.getCacheDir(), new File(name).getName());
          // The streams are closed on every path, an error included.
          try (InputStream inputStream = context.getContentResolver().openInputStream(treeUri);
              FileOutputStream outputStream = new FileOutputStream(file)) {
            Assertions.checkNotNull(inputStream);
            int read;
            // The buffer is sized by available() and capped at 1 MiB, with 1 MiB used when
            // available() gives 0 or less. So 4,096 available gives a 4,096-byte buffer, and 0
            // gives 1,048,576. The loop copies until read returns -1, so the buffer size only
            // changes how many passes it takes.
            int maxBufferSize = 1024 * 1024;
            int bytesAvailable = inputStream.available();

            int bufferSize = Math.min(bytesAvailable, maxBufferSize);
            if (bufferSize <= 0) {
              bufferSize = maxBufferSize;
            }

            final byte[] buffers = new byte[bufferSize];
            while ((read = inputStream.read(buffers)) != -1) {
              outputStream.write(buffers, 0, read);
            }
            Log.e("File Size", "Size " + file.length());
            inputStream.close();
            outputStream.close();
            Log.e("File Path", "Path " + file.getPath());
            Log.e("File Size", "Size " + file.length());
          } catch (Exception e) {
            // A failed copy opens nothing, as for any other failure.
            Log.e("Exception", "Failed to copy " + treeUri, e);
            return;
          }

          // The local cache copy, not the Drive document, becomes the path whose parent folder is
          // opened.
          path = file.getPath();
        }
      } else {
        // For non-document Uris, Google Photos content Uris use their last path segment, other
        // content Uris their _data column, and file Uris their path; any other scheme leaves path
        // null.
        if ("content".equalsIgnoreCase(treeUri.getScheme())) {
          if ("com.google.android.apps.photos.content".equals(
              treeUri.getAuthority())) {
            path = treeUri.getLastPathSegment();
          } else {
            path = FileFactory.getDataColumn(applicationContext, treeUri, null, null);
          }
        } else if ("file".equalsIgnoreCase(treeUri.getScheme())) {
          path = treeUri.getPath();
        }
      }

      // Only the parent folder is opened, not the file itself; a path that could not be resolved
      // opens nothing.
      if (path == null) {
        return;
      }
      StorageFile folder = FileFactory.fromPath(path).getParent();

      Base64Alphabet.openFile((FragmentActivity) callback, folder);
    }
  }

  /**
   * Writes the event into the holder's store and then schedules its transport context. When debug
   * logging is enabled for the store tag, it first logs priority, name and backend.
   */
  @Override
  public Object execute() {
    EventStoreHolder eventStoreHolder = (EventStoreHolder) owner;

    SQLiteEventStore eventStore = (SQLiteEventStore) eventStoreHolder.store;
    eventStore.getClass();
    TransportContext transportContext = (TransportContext) value;

    EventInternal eventInternal = (EventInternal) callback;
    String TAG = "SQLiteEventStore";

    String tag = AppUtils.logTag(TAG);
    if (Log.isLoggable(tag, Log.DEBUG)) {
      Object priority = transportContext.priority;

      String eventName = eventInternal.name;
      String backendName = transportContext.backendName;
      StringBuilder sb = new StringBuilder("Storing event with priority=");
      sb.append(priority);
      sb.append(", name=");
      sb.append(eventName);
      sb.append(" for destination ");
      sb.append(backendName);
      Log.d(tag, sb.toString());
    }
    ((Long)
            eventStore.runInTransaction(
                new ActionCallback2(eventStore, eventInternal, transportContext, 2))).longValue();
    // The insert runs through a kind 2 instance inside runInTransaction, with the store as owner,
    // the event as callback and the context as value. Its Long result is unboxed and then
    // discarded, so scheduling with 1 and false follows even when the event was dropped with -1.
    eventStoreHolder.scheduler.schedule(transportContext, 1, false);
    return null;
  }

  /**
   * Ignores the finished task and replays a deferred preference change: the Preference in value
   * and the new value in callback go to the settings' lateInitTask listener.
   */
  @Override
  public void onComplete(PendingTask pendingTask) {
    lib3c_ui_settings settings = (lib3c_ui_settings) owner;
    Preference preference = (Preference) value;
    settings.lateInitTask.onPreferenceChange(preference,
        callback);
  }

  /**
   * Gates a change on feature access for the key in value. Without access the change is rejected
   * with false. With access it is accepted, or the decision passes to the wrapped listener in
   * callback when one is set.
   */
  @Override
  public boolean onPreferenceChange(Preference preference, Object newValue) {
    lib3c_ui_settings fragment = (lib3c_ui_settings) owner;

    if (InAppPurchaseDialog.checkFeatureAccess(fragment, (String) value)) {
      if (callback == null) {
        return true;
      } else {
        return ((Preference.OnPreferenceChangeListener) callback).onPreferenceChange(preference, newValue);
      }
    } else {
      return false;
    }
  }

  /**
   * Dispatches on kind: 5 toggles the notification shortcut, 6 opens system notification settings,
   * and any other kind removes a preference. result is never reassigned, so every branch returns
   * false.
   */
  @Override
  public boolean onPreferenceClick(Preference preference) {
    boolean result = false;
    int callbackPreferenceCase = kind;
    switch (callbackPreferenceCase) {
      case 5:

          ((lib3c_base_notification_fragment) owner)
            .getClass();
      {
        lib3c_base_notification_fragment f = (lib3c_base_notification_fragment) owner;
        lib3c_ui_settings settings = (lib3c_ui_settings) (value);

        // -1 means no shortcut exists, so the click creates one by starting lib3c_shortcut_create
        // for result with request code 10; a failure to start is only logged.
        if (AppUtils.getNotificationShortcut(settings) == -1) {
          // no shortcut, go on to create it
          try {
            Intent shortcut = new Intent(settings, lib3c_shortcut_create.class);
            shortcut.setAction("ccc71.at.get.notif.shortcut");
            shortcut.putExtra("no.input", true);
            f.startActivityForResult(shortcut, 10);
          } catch (Exception e) {
            Log.e("3c.ui", "Error loading shortcut creation", e);
          }
        } else {
          // remove shortcut
          String key = f.getString(R.string.PREFSKEY_NOTIF_HIDDEN);
          // Otherwise the click removes the shortcut. The hidden-notification preference, looked
          // up in the PreferenceScreen held by callback, is disabled if present, and title,
          // summary and icon revert. BuildPropTask2 kind 2 then runs with the fragment and
          // settings, and a confirmation toast follows.
          final Preference hiddenPreference = ((PreferenceScreen) callback).findPreference(key);
          if (hiddenPreference != null)
            hiddenPreference.setEnabled(false);
          f.shortcutPreference.setTitle(R.string.prefs_shortcut_notif);
          preference.setSummary(R.string.prefs_notifs_summary);
          preference.setIcon(UiUtils.
              resolveAttributeResource(settings, R.attr.prefs_apps));

          BuildPropTask2 removeTask = new BuildPropTask2(2, f, settings);
          removeTask.execute(new Void[0]);

          AppUtils.showToast(settings, R.string.text_notif_removed);
        }
      }
      break;

      case 6:

        ((lib3c_base_notification_fragment) owner)
            .getClass();
    {
      Intent intent;
      lib3c_base_notification_fragment f = (lib3c_base_notification_fragment) owner;
      lib3c_ui_settings context = (lib3c_ui_settings) (value);

      NotificationManagerCompat nmc = NotificationManagerCompat.from(context);
      // With app notifications turned off, the app-level settings page opens. Otherwise
      // NotificationChannels.ensureChannel is called for "shortcut", and the channel page opens
      // for the channel id held in callback.
      if (!nmc.areNotificationsEnabled()) {
          intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
          intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
      } else {
          intent = new Intent(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS);
          intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
          NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
          NotificationChannels.ensureChannel(context, notificationManager, "shortcut");
          intent.putExtra(Settings.EXTRA_CHANNEL_ID, (String) callback);
      }
      // Starting the settings activity can fail where that page is not available; the error is
      // logged and a not-available toast is shown.
      try {
          f.startActivity(intent);
      } catch (Exception e) {
          Log.e("3c.ui", "Failed to open notification settings", e);
          AppUtils.showToast(context, R.string.text_not_available);
      }
    }
        break;

      // The default branch removes the Preference in callback from the PreferenceScreen in value.
      default:

        ((lib3c_help_fragment)
                owner)
            .getClass();
        BackgroundWork flushTask = new BackgroundWork( (lib3c_help_fragment) owner, 5);
        ((PreferenceScreen)
            value)
            .removePreference((Preference) callback);
}
    return result;
}

  /**
   * Builds the kind 2 insert job created in execute. The store goes into owner, the event into
   * callback and the transport context into value, which is not the parameter order.
   */
  public ActionCallback2(SQLiteEventStore store, Object event, TransportContext transportContext, int kind) {
    this.kind = kind;
    owner = store;
    callback = event;
    value = transportContext;
  }

  /**
   * General form that stores each argument in the slot of the same name, unlike the store
   * constructor above, which puts its event into callback.
   */
  public ActionCallback2(Object owner, Object value, Object callback, int kind) {
    this.kind = kind;
    this.owner = owner;
    this.value = value;
    this.callback = callback;
  }
}
