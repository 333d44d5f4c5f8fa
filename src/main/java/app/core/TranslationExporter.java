package app.core;

import android.content.Context;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;

import ccc71.rm.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Locale;

/**
 * Sends the translation editor's texts: results gets each text as written to the file, an Android
 * strings file of the language, which is then mailed through SupportMailer.
 */
public final class TranslationExporter extends BackgroundTask {
	public static final String RECIPIENT = "translations@vendor.example";
	public final FragmentActivity activity;
	public final Context context;
	public final String[] handles;
	public final String[] texts;
	public final String[] results;
	public File file;

	public TranslationExporter(FragmentActivity activity, Context context, String[] handles, String[] texts, String[] results) {
		this.activity = activity;
		this.context = context;
		this.handles = handles;
		this.texts = texts;
		this.results = results;
	}

	@Override
	public final Object doInBackground(Object... params) {
		// results must be at least as long as texts. A null text stays null.
		for (int i = 0; i < texts.length; i++)
			results[i] = texts[i] != null ? TranslationAdapter.escape(texts[i]) : null;
		// The edits so far are kept too
		TranslationAdapter.saveTranslations(context, handles, texts);
		Locale locale = context.getResources().getConfiguration().locale;
		File folder = new File(context.getFilesDir(), "translations");
		folder.mkdirs();
		// A separate file with every handle; the saved strings file keeps only the changed ones.
		File export = new File(folder, "export-strings-" + locale + ".xml");
		try (OutputStream out = new FileOutputStream(export)) {
			// A null filter writes every handle, changed or not.
			TranslationAdapter.writeStrings(out, handles, texts, null);
			// Set only after a complete write, so onPostExecute sees null on failure.
			file = export;
		} catch (Exception e) {
			Log.e("3c.ui", "Cannot write translation " + export, e);
		}
		return null;
	}

	@Override
	public final void onPostExecute(Object result) {
		if (file == null) {
			core.AppUtils.showToast(context, R.string.text_op_failed);
			return;
		}
		// A finishing activity gets no mail, but the file stays.
		if (activity.isFinishing())
			return;
		Locale locale = context.getResources().getConfiguration().locale;
		SupportMailer mailer = new SupportMailer(activity);
		mailer.recipient = RECIPIENT;
		// The language is named in English with the locale code, for example "Portuguese (pt_BR)".
		mailer.subject = context.getString(R.string.translation) + " - " + locale.getDisplayLanguage(Locale.ENGLISH) + " (" + locale + ")";
		mailer.attachments.add(file.getAbsolutePath());
		mailer.setBodyText(context.getString(R.string.app_name) + " " + locale);
	}
}
