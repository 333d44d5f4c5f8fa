package app.core;

import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Collects a support mail: files written through openFile and other attachments, a body, then
 * hands it all to an email app (ACTION_SEND_MULTIPLE) with content:// URIs of file_provider.
 */
public final class SupportMailer {
	public final FragmentActivity activity;
	public String subject;
	public String recipient;
	public final StringBuilder body = new StringBuilder();
	public final List<String> attachments = new ArrayList<>();
	public Intent intent;

	public SupportMailer(FragmentActivity activity) {
		this.activity = activity;
	}

	/**
	 * The authority of lib3c.files.file_provider.
	 */
	public static String getAuthority(Context context) {
		// Must match the provider's authority in the manifest, or getUriForFile throws; send()
		// catches that per file.
		return context.getPackageName() + ".files";
	}

	public static Uri getUriForFile(Context context, File file) {
		return FileProvider.getUriForFile(context, getAuthority(context), file);
	}

	/**
	 * Creates the file (and its folder) and attaches it; null when it cannot be written.
	 */
	public final BufferedOutputStream openFile(String path) {
		File file = new File(path);
		File parent = file.getParentFile();
		if (parent != null && !parent.isDirectory())
			parent.mkdirs();
		try {
			BufferedOutputStream stream = new BufferedOutputStream(new FileOutputStream(file));
			// Each path is attached once, even when the file is opened again. The caller closes
			// the stream and should do so before send().
			if (!attachments.contains(path))
				attachments.add(path);
			return stream;
		} catch (IOException e) {
			Log.e("3c.ui", "Cannot create support file " + path, e);
			return null;
		}
	}

	/**
	 * No line end is added; callers include their own.
	 */
	public static void writeLine(OutputStream stream, String line) {
		if (stream == null || line == null)
			return;
		try {
			stream.write(line.getBytes(StandardCharsets.UTF_8));
		} catch (IOException e) {
			Log.e("3c.ui", "Cannot write support file", e);
		}
	}

	/**
	 * Puts the text before the collected body and sends the mail.
	 */
	public final void setBodyText(String text) {
		if (text != null)
			body.insert(0, text + "\r\n\r\n");
		send();
	}

	public final void send() {
		ArrayList<Uri> uris = new ArrayList<>();
		for (String path : attachments) {
			File file = new File(path);
			// Attachments that were never written, or were deleted, are left out.
			if (!file.exists())
				continue;
			try {
				uris.add(getUriForFile(activity, file));
			} catch (Exception e) {
				Log.e("3c.ui", "Cannot share support file " + path, e);
			}
		}
		Intent send = new Intent(Intent.ACTION_SEND_MULTIPLE);
		send.setType("message/rfc822");
		if (recipient != null)
			send.putExtra(Intent.EXTRA_EMAIL, new String[] { recipient });
		if (subject != null)
			send.putExtra(Intent.EXTRA_SUBJECT, subject);
		send.putExtra(Intent.EXTRA_TEXT, body.toString());
		send.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
		if (!uris.isEmpty()) {
			// The URIs are also put in ClipData so the read grant below covers each of them.
			ClipData clip = ClipData.newRawUri(null, uris.get(0));
			for (int i = 1; i < uris.size(); i++)
				clip.addItem(new ClipData.Item(uris.get(i)));
			send.setClipData(clip);
		}
		send.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		// Kept so the sent intent can be read after send().
		intent = send;
		try {
			// The subject doubles as the chooser title and may be null.
			activity.startActivity(Intent.createChooser(send, subject));
		} catch (Exception e) {
			Log.e("3c.ui", "No app to send the support mail", e);
			core.AppUtils.showToast(activity, ccc71.rm.R.string.text_not_available);
		}
	}
}
