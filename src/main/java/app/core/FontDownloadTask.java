/*
 * Background task with two modes chosen by the constructor. Mode 0 removes an installed font,
 * using root calls to delete the file under /system/fonts and cut its family block out of the
 * fonts XML. Mode 1 downloads a URL into the cache directory and reports progress. The untyped
 * fields change meaning with the mode: a button or Context, a row or URL, an adapter or
 * ProgressListener, and a font name or the downloaded path. doInBackground sets success, and
 * onPostExecute reads it to update the row or notify the listener.
 */
package app.core;

import core.AppUtils;
import android.content.Context;
import android.util.Log;
import android.view.View;

import ccc71.rm.R;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.concurrent.FutureTask;

import lib3c.lib3c_root;

public final class FontDownloadTask extends BackgroundTask {
    /**
     * 0 removes a font and 1 downloads a file. onPostExecute treats any value other than 0 as a
     * download.
     */
    public final int mode;
    public final Object viewOrContext;
    public final Object viewOrUrl;
    public String fileName;
    public final Object owner; // FontListAdapter or ProgressListener
    public boolean success;

    public FontDownloadTask(FontListAdapter adapter, String fontName, View button, View row) {
        this.mode = 0;
        this.owner = adapter;
        this.fileName = fontName;
        this.viewOrContext = button;
        this.viewOrUrl = row;
    }

    public FontDownloadTask(Context context, String url, ProgressListener progressListener) {
        this.mode = 1;
        this.viewOrContext = context;
        this.viewOrUrl = url;
        this.owner = progressListener;
    }

    @Override
    public final Object doInBackground(Object[] args) {
        switch (this.mode) {
            case 0:
                ZipJob fontHelper = new ZipJob(((FontListAdapter) this.owner).activity);
                AvailabilityChecker magiskHelper = new AvailabilityChecker((Context) fontHelper.context);
                String fontName = this.fileName;
                // When ensureModule returns false, /system/fonts is remounted with true before the
                // edits and with false after them.
                StorageFile fontFile = FileFactory.getFile(magiskHelper.resolvePath("/system/fonts/" + fontName + "-Regular.ttf"));
                if (!magiskHelper.ensureModule()) {
                    lib3c_root.remountFileSystem("/system/fonts/", true);
                }
                boolean removed = false;
                String fontsXmlPath = fontHelper.restoreOriginalFont();
                if (fontsXmlPath != null) {
                    boolean fileRemoved = lib3c_root.removeFile(fontFile.getPath(), false);
                    // The fonts XML is read as a list of lines, from the path held by the ZipJob.
                    ArrayList catFile = lib3c_root.catFile((String) fontHelper.holder, true);
                    if (catFile != null) {
                        String familyTag = StringHelpers.concatThree("<family name=\"", fontName, "-Regular\">");
                        int start = -1;
                        int end = -1;
                        int size = catFile.size();
                        for (int i = 0; i < size; i = i + 1) {
                            if (((String) catFile.get(i)).contains(familyTag)) {
                                start = i;
                            } else if (start != -1 && end == -1 && ((String) catFile.get(i)).contains("</family>")) {
                                end = i + 2;
                            }
                        }
                        if (start != -1 && end != -1) {
                            // Each removal at start shifts later lines down. The size check stops at
                            // the end of the list.
                            for (int i = start; i < end && catFile.size() > start; i++) {
                                catFile.remove(start);
                            }
                            fontHelper.writeFontsXml(catFile, fontsXmlPath);
                        }
                        // Success reflects only the font file removal, and only when the XML could
                        // be read; with no XML path it stays false.
                        removed = fileRemoved;
                    }
                    if (!magiskHelper.ensureModule()) lib3c_root.remountFileSystem("/system/fonts/", false);
                }
                success = removed;
                return null;
            default:
                String path = ((Context) this.viewOrContext).getCacheDir().getPath();
                String downloadUrl = (String) this.viewOrUrl;
                // The file is named after the URL's last '/' segment: a URL ending in /A.ttf is
                // saved as A.ttf in the cache directory.
                this.fileName = path + "/" + downloadUrl.substring(downloadUrl.lastIndexOf(47) + 1);
                HttpURLConnection httpURLConnection = null;
                BufferedInputStream bufferedInputStream = null;
                OutputStream outputStream = null;
                try {
                    URL url = new URL(downloadUrl);
                    httpURLConnection = (HttpURLConnection) url.openConnection();
                    // The content length is -1 when the server gives none. The buffer is 1% of the
                    // length when that is over 1024 bytes, else 1024: 500000 bytes gives 5000 and
                    // -1 gives 1024.
                    int contentLength = httpURLConnection.getContentLength();
                    publishProgress(new Integer[]{0, contentLength});
                    bufferedInputStream = new BufferedInputStream(url.openStream());
                    BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(this.fileName));
                    outputStream = bufferedOutputStream;
                    byte[] buffer = new byte[contentLength / 100 > 1024 ? contentLength / 100 : 1024];
                    int total = 0;
                    do {
                        int read = bufferedInputStream.read(buffer);
                        FutureTask futureTask = this.future;
                        // The loop stops at end of stream or on cancellation. The file is made
                        // mode 644 either way, but success is true only if the task was not
                        // cancelled.
                        if (read <= 0 || futureTask.isCancelled()) {
                            lib3c_root.chmodFile(false, false, "644", this.fileName);
                            success = !futureTask.isCancelled();
                            break;
                        }
                        bufferedOutputStream.write(buffer, 0, read);
                        total += read;
                        publishProgress(new Integer[]{total, contentLength});
                    } while (true);
                } catch (Exception e) {
                    Log.e("app.lib", "Failed to download " + downloadUrl, e);
                    success = false;
                    if (bufferedInputStream != null) {
                        try {
                            bufferedInputStream.close();
                        } catch (IOException ignored) {
                        }
                    }
                    if (outputStream != null) {
                        try {
                            outputStream.close();
                        } catch (IOException ignored) {
                        }
                    }
                    if (httpURLConnection != null) httpURLConnection.disconnect();
                    return null;
                } catch (Throwable th) {
                    if (bufferedInputStream != null) {
                        try {
                            bufferedInputStream.close();
                        } catch (IOException ignored) {
                        }
                    }
                    if (outputStream != null) {
                        try {
                            outputStream.close();
                        } catch (IOException ignored) {
                        }
                    }
                    if (httpURLConnection != null) httpURLConnection.disconnect();
                    throw th;
                }
                try {
                    bufferedInputStream.close();
                } catch (IOException ignored) {
                }
                // Closing the output flushes its buffer, so a failure here means the file is
                // incomplete.
                try {
                    outputStream.close();
                } catch (IOException e) {
                    // the last buffered bytes were not written
                    success = false;
                }
                httpURLConnection.disconnect();
                return null;
        }
    }

    @Override
    public final void onPostExecute(Object result) {
        switch (this.mode) {
            case 0:
                View button = (View) this.viewOrContext;
                // The first element of the button's tag is compared with this task's font, so the
                // row's icons change only when the button still refers to that font.
                boolean sameFont = ((String[]) button.getTag())[0].equals(this.fileName);
                if (this.success) {
                    if (sameFont) {
                        View row = (View) this.viewOrUrl;
                        row.findViewById(R.id.menu_download).setVisibility(View.VISIBLE);
                        row.findViewById(R.id.menu_delete).setVisibility(View.GONE);
                    }
                } else {
                    AppUtils.showMessage(button, R.string.text_op_failed);
                }
                break;
            default:
                ProgressListener listener = (ProgressListener) this.owner;
                // The listener may be null. It gets the downloaded path and whether the whole file
                // arrived.
                if (listener != null) listener.onDownloadFinished(this.fileName, success);
                break;
        }
    }

    @Override
    public void onProgressUpdate(Object[] values) {
        switch (this.mode) {
            // Only downloads report progress, as (bytes so far, content length).
            case 1:
                Integer[] integers = (Integer[]) values;
                ((ProgressListener) this.owner).onProgress(integers[0], integers[1]);
                break;
        }
    }
}
