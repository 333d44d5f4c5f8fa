package app.core;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.Xml;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlSerializer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Locale;

import lib3c.ui.settings.activities.lib3c_translate;

/**
 * Rows of the translation editor, in handle order (mSortedIndex): the handle, the English text and
 * the editable translation. Edits go straight into texts. The translations are kept per language
 * in an Android strings file of the app's files folder, holding only texts that differ from the
 * app's own.
 */
public final class TranslationAdapter extends BaseAdapter {
	/**
	 * The reference is weak, so the adapter does not keep the editor activity alive.
	 */
	public final WeakReference m_context;
	public final String[] handles;
	public final String[] originals;
	public final String[] texts;
	/**
	 * Maps a row position to an index shared by handles, originals and texts.
	 */
	public final int[] mSortedIndex;

	public TranslationAdapter(lib3c_translate context, String[] handles, String[] originals, String[] texts, int[] sortedIndex) {
		this.m_context = new WeakReference(context);
		this.handles = handles;
		this.originals = originals;
		this.texts = texts;
		this.mSortedIndex = sortedIndex;
	}

	public static File getTranslationFile(Context context) {
		// One file per locale. For example, pt_BR gives translations/strings-pt_BR.xml.
		String language = context.getResources().getConfiguration().locale.toString();
		return new File(new File(context.getFilesDir(), "translations"), "strings-" + language + ".xml");
	}

	public static HashMap<String, String> loadTranslations(Context context) {
		HashMap<String, String> map = new HashMap<>();
		File file = getTranslationFile(context);
		// A missing file gives an empty map.
		if (!file.exists())
			return map;
		try (InputStream in = new FileInputStream(file)) {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(in, "UTF-8");
			String name = null;
			// name is set by a string tag and cleared after its text or end tag, so text outside a
			// string is ignored.
			for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
				if (event == XmlPullParser.START_TAG && "string".equals(parser.getName())) {
					// A string tag without a name attribute leaves name null, so its text is
					// skipped.
					name = parser.getAttributeValue(null, "name");
				} else if (event == XmlPullParser.TEXT && name != null) {
					map.put(name, unescape(parser.getText()));
					name = null;
				} else if (event == XmlPullParser.END_TAG && name != null) {
					// empty string
					map.put(name, "");
					name = null;
				}
			}
		} catch (Exception e) {
			// After a parse error, the entries read so far are still returned.
			Log.e("3c.ui", "Cannot read translations " + file, e);
		}
		return map;
	}

	/**
	 * Keeps the texts that differ from the app's own; an unchanged set leaves no file.
	 */
	public static void saveTranslations(Context context, String[] handles, String[] texts) {
		String pkg = context.getPackageName();
		HashMap<String, String> changed = new HashMap<>();
		for (int i = 0; i < handles.length; i++) {
			// Null entries are neither compared nor saved.
			if (handles[i] == null || texts[i] == null)
				continue;
			// The comparison is with the app's text for the current locale. A handle with no
			// resource (id 0) always counts as changed.
			int id = context.getResources().getIdentifier(handles[i], "string", pkg);
			String current = id != 0 ? context.getString(id) : null;
			if (!texts[i].equals(current))
				changed.put(handles[i], texts[i]);
		}
		File file = getTranslationFile(context);
		if (changed.isEmpty()) {
			// When nothing differs, any earlier file is removed.
			file.delete();
			return;
		}
		// Creates the translations folder on the first save.
		file.getParentFile().mkdirs();
		try (OutputStream out = new FileOutputStream(file)) {
			// Only the changed handles are written, in handle order.
			writeStrings(out, handles, texts, changed);
		} catch (Exception e) {
			Log.e("3c.ui", "Cannot save translations " + file, e);
		}
	}

	/**
	 * Writes an Android strings file with the handles found in only (all when null), in handle
	 * order.
	 */
	public static void writeStrings(OutputStream out, String[] handles, String[] texts, HashMap<String, String> only) throws java.io.IOException {
		XmlSerializer xml = Xml.newSerializer();
		xml.setOutput(out, "UTF-8");
		xml.startDocument("UTF-8", null);
		xml.text("\n");
		xml.startTag(null, "resources");
		// Sorting a clone leaves the callers' arrays in place, since the adapter's indices point
		// into them.
		String[] sorted = handles.clone();
		java.util.Arrays.sort(sorted, String.CASE_INSENSITIVE_ORDER);
		// A duplicate handle keeps its last text.
		HashMap<String, String> all = new HashMap<>();
		for (int i = 0; i < handles.length; i++)
			all.put(handles[i], texts[i]);
		for (String handle : sorted) {
			if (handle == null || (only != null && !only.containsKey(handle)))
				continue;
			String text = all.get(handle);
			xml.text("\n    ");
			xml.startTag(null, "string");
			xml.attribute(null, "name", handle);
			// A missing text is written as an empty string.
			xml.text(escape(text != null ? text : ""));
			xml.endTag(null, "string");
		}
		xml.text("\n");
		xml.endTag(null, "resources");
		xml.endDocument();
	}

	/**
	 * Android string escapes for quotes, apostrophes and new lines.
	 */
	public static String escape(String text) {
		// The backslash is escaped first, so the backslashes added for quotes are not doubled
		// again. For example, a'b becomes a\'b and a new line becomes \n.
		return text.replace("\\", "\\\\").replace("'", "\\'").replace("\"", "\\\"").replace("\n", "\\n");
	}

	/**
	 * \n gives a new line, any other escaped character is kept as it is, and a final lone
	 * backslash stays.
	 */
	public static String unescape(String text) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if (c == '\\' && i + 1 < text.length()) {
				char n = text.charAt(++i);
				sb.append(n == 'n' ? '\n' : n);
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}

	@Override
	public int getCount() {
		return handles.length;
	}

	@Override
	public Object getItem(int position) {
		// The position goes through mSortedIndex, like in getView.
		return texts[mSortedIndex[position]];
	}

	@Override
	public long getItemId(int position) {
		// The id is the array index, which stays the same whatever the row order.
		return mSortedIndex[position];
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Context context = parent.getContext();
		LinearLayout row = (LinearLayout) convertView;
		if (row == null) {
			// 6 dp of padding. For example, 18 px at density 3.
			int pad = (int) (6 * context.getResources().getDisplayMetrics().density);
			row = new LinearLayout(context);
			row.setOrientation(LinearLayout.VERTICAL);
			row.setPadding(pad, pad, pad, pad);
			// Lets the EditText inside a list row take focus.
			row.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
			TextView handle = new TextView(context);
			handle.setTypeface(Typeface.DEFAULT_BOLD);
			row.addView(handle);
			TextView original = new TextView(context);
			row.addView(original);
			final EditText edit = new EditText(context);
			// -1 until the row is bound; the watcher ignores changes while the tag is negative.
			edit.setTag(-1);
			edit.addTextChangedListener(new TextWatcher() {
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
				}

				@Override
				public void afterTextChanged(Editable s) {
					// The tag holds the bound index, so a recycled row writes to its current
					// entry.
					int index = (Integer) edit.getTag();
					if (index >= 0)
						texts[index] = s.toString();
				}
			});
			// -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
			row.addView(edit, new LinearLayout.LayoutParams(-1, -2));
		}
		int index = mSortedIndex[position];
		((TextView) row.getChildAt(0)).setText(handles[index]);
		((TextView) row.getChildAt(1)).setText(originals[index]);
		EditText edit = (EditText) row.getChildAt(2);
		// Not counted as an edit while the row is filled
		edit.setTag(-1);
		edit.setText(texts[index]);
		edit.setTag(index);
		return row;
	}
}
