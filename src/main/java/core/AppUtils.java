/*
 * Holds app-wide helpers that share one lazily created SettingsPreferences instance: boxed static
 * fields cache theme, color, font, icon and language choices on the first getter call, and setters
 * write preferences through a SharedPrefsEditor that is applied, or committed if apply throws. The
 * Parcel writers bracket each payload with beginFieldHeader and endFieldHeader so its byte length
 * is patched in after it is written. applyPatch reads an opcode stream and hands each operation to
 * copyFromPatch or copyFromSource under a shrinking output budget. Billing bundle checks, path
 * joining and coroutine exception routing also live here.
 */
package core;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.core.*;

import ccc71.rm.R;

import com.google.android.gms.internal.play_billing.zzb;
import com.google.android.material.snackbar.Snackbar;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import lib3c.lib3c_root;

public abstract class AppUtils
{
	/**
	 * Cached language code; null means not yet loaded, and loadLanguage fills it.
	 */
	public static String language;
	/**
	 * Each boxed cache below stays null until its getter computes it. The color setters in this
	 * class write only the preference and never these fields, so a cached value outlives a later
	 * preference change until the field is set back to null.
	 */
	public static Float fontSize;
	public static Boolean lightTheme;
	public static Boolean flatIcons;
	public static Boolean roundIcons;
	public static Integer defaultColor;
	public static Integer usageColor;
	public static Integer userColor;
	public static Integer systemColor;
	public static Integer kernelColor;
	public static AppState appState;
	// The running debug log capture (support page), null when none runs.
	public static ZipJob debugLogJob;
	public static final String[] knownSchemes = new String[] {"file", "content", "smb", "smb2", "db", "web", "webs", "ftp", "ftps", "dbx", "nfs"};
	public static final BooleanValue falseValue = new BooleanValue(false);
	public static final BooleanValue trueValue = new BooleanValue(true);
	public static final ConsumeParams completingAlready = new ConsumeParams("COMPLETING_ALREADY", 4);
	public static final ConsumeParams completingWaitingChildren = new ConsumeParams("COMPLETING_WAITING_CHILDREN", 4);
	public static final ConsumeParams completingRetry = new ConsumeParams("COMPLETING_RETRY", 4);
	public static final ConsumeParams tooLateToCancel = new ConsumeParams("TOO_LATE_TO_CANCEL", 4);
	public static final ConsumeParams sealedState = new ConsumeParams("SEALED", 4);
	
	/**
	 * Only the first call reads preferences; loadLanguage stores its result in language, so later
	 * calls return the cached field.
	 */
	public static String getLanguage(Context c)
	{
		// load language on first use
		if (language == null)
			return loadLanguage(c, c.getResources().getConfiguration());
		return language;
	}
	
	/**
	 * Resolution order is the cached field, then the stored preference string, then a theme
	 * default. A missing or unparsable preference throws inside parseColor and lands in the empty
	 * catch.
	 */
	public static int getSystemColor()
	{
		if (systemColor != null)
			return systemColor;
		
		try {
			int value = Color.parseColor(AppUtils.getPrefs().getString(lib3c_root.getAppContext().getString(R.string.PREFSKEY_SYSTEM_COLOR), null));
			// A color whose alpha byte is zero is rejected and falls back to the default. For
			// example, "#00FF0000" parses to 0x00FF0000. A six-digit "#RRGGBB" value parses with
			// alpha FF and passes.
			if ((value & 0xFF000000) != 0) {
				systemColor = value;
				return systemColor;
			}
		}
		catch (Exception e) {
			// ignore
		}
		// The default is chosen from isLightTheme once and then cached, so a later theme switch
		// does not change it while the field is set.
		systemColor = isLightTheme() ? 0xFFFF6262 : 0xFFFF3955;
		return systemColor;
	}
	
	/**
	 * Icon theme values "3" and "4" count as round. "4" is also flat in isFlatIcons, so both flags
	 * can be true at once.
	 */
	public static boolean isRoundIcons()
	{
		if (roundIcons == null) {
			Context c = lib3c_root.getAppContext();
			String iconTheme = getPrefs().getString(c.getString(R.string.PREFSKEY_ICON_THEME), c.getString(R.string.prefs_default_icon_theme));
			roundIcons = (iconTheme.equals("3") || iconTheme.equals("4"));
		}
		return roundIcons;
	}
	
	/**
	 * Returns one Calendar per whole day strictly between the two dates. The start day and the end
	 * day are left out.
	 */
	public static ArrayList<Calendar> getDaysBetween(Date startDate, Date endDate)
	{
		ArrayList<Calendar> dates = new ArrayList<Calendar>();
		Calendar start = Calendar.getInstance();
		start.setTime(startDate);
		Calendar end = Calendar.getInstance();
		end.setTime(endDate);
		// The millisecond difference is truncated to whole days. Example: Jan 1 00:00 to Jan 4
		// 00:00 gives 3, so the loop runs i=1,2 and yields Jan 2 and Jan 3. A span under two days,
		// or an end before the start, gives an empty list.
		long dayCount = TimeUnit.MILLISECONDS.toDays(end.getTimeInMillis() - start.getTimeInMillis());
		
		for (int i = 1 ; i < dayCount ; i++) {
			Calendar calendar = (Calendar) start.clone();
			dates.add(calendar);
			// Advancing the clone after adding it is fine, because the list holds the same object.
			calendar.add(Calendar.DATE, i);
		}
		return dates;
	}
	
	public static String getPrefString(String prefKey, String defaultValue)
	{
		return AppUtils.getPrefs().getString(prefKey, defaultValue);
	}
	
	// Writes a field header with a zero length placeholder and returns the start of the field data
	public static int beginFieldHeader(int fieldId, Parcel parcel)
	{
		// The field id goes in the low 16 bits with the upper 16 bits all ones. writeIntegerField
		// instead puts its value in the upper half.
		parcel.writeInt(fieldId | 0xffff0000);
		// This zero is a placeholder that endFieldHeader overwrites with the payload length.
		parcel.writeInt(0);
		// This is the position just past the length int. endFieldHeader steps back 4 bytes from it
		// to reach the placeholder.
		return parcel.dataPosition();
	}
	
	public static int getNotificationShortcut(Context c)
	{
		// Returns -1 when no shortcut has been stored.
		return AppUtils.getPrefs().getInt(c.getString(R.string.PREFSKEY_NOTIFICATION_SHORTCUT), -1);
	}
	
	/**
	 * Scale 1 is Fahrenheit, scale 2 is Kelvin, and any other value, including 0, prints the raw
	 * Celsius float.
	 */
	public static String formatTemperature(int temperatureScale, float temperatureValue)
	{
		String text;
		
		switch (temperatureScale)
		{
			case 1:
				// Converts in tenths of a degree (value*10 truncated to int), then divides by 10
				// for one decimal place.
				text = (Util.scaledPlusOffset((int) (temperatureValue * 10), 9, 5, 320) / 10f) + "\u00B0F";
				break;
			case 2:
				// Kelvin is computed in tenths: 25.0 becomes 250 + 2731 = 2981, which prints as
				// "298.1°K".
				text = (((int) (temperatureValue * 10) + 2731) / 10f) + "\u00B0K";
				break;
			default:
				text = "" + temperatureValue + "\u00B0C";
				break;
		}
		
		return text;
	}
	
	/**
	 * Adds the prefix and, before Android O, cuts the tag to 23 characters, the tag length
	 * Log.isLoggable accepts there. With the 9-character prefix, only the first 14 characters of
	 * the caller's tag survive.
	 */
	public static String logTag(String tag)
	{
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
			tag = "TRuntime.".concat(tag);
			if (tag.length() > 23) {
				return tag.substring(0, 23);
			}
			else {
				return tag;
			}
		}
		else {
			return "TRuntime.".concat(tag);
		}
	}
	
	/**
	 * Formatting with the single argument o runs only when the tag is loggable at DEBUG, so
	 * disabled logging costs no string work.
	 */
	public static void logDebug(@NonNull String tag, Object o, @NonNull String format)
	{
		tag = logTag(tag);
		
		if (Log.isLoggable(tag, Log.DEBUG)) {
			Log.d(tag, String.format(format, o));
		}
	}
	
	public static void logError(@NonNull String tag, String message, Exception exception)
	{
		tag = logTag(tag);
		
		if (Log.isLoggable(tag, Log.ERROR)) {
			Log.e(tag, message, exception);
		}
	}
	
	/**
	 * Shared preferences instance, created on first use by getPrefs or initPrefs.
	 */
	public static SettingsPreferences prefs;
	
	/**
	 * Synchronized so concurrent first callers create one instance, built from the application
	 * context that lib3c_root provides.
	 */
	public synchronized static SettingsPreferences getPrefs()
	{
		if (prefs == null)
			prefs = new SettingsPreferences(lib3c_root.getAppContext());
		return prefs;
	}
	
	/**
	 * Each call returns a fresh editor over the same shared prefs, so staged values from separate
	 * calls are applied independently.
	 */
	public static SharedPrefsEditor getEditor()
	{
		return new SharedPrefsEditor(getPrefs());
	}
	
	/**
	 * Once "prefs.data.directory" is stored, it is returned as-is without checking that the folder
	 * still exists. On the first call the folder is picked from the package name prefix (default
	 * "at"). The result is persisted, so the directory probe runs only once.
	 */
	public static String resolveDataDirectory(Context c)
	{
		String dataDirectory = getPrefs().getString("prefs.data.directory", null);
		if (dataDirectory != null) {
			return dataDirectory;
		}
		
		String folder = "at";
		String pName = c.getPackageName();
		if (pName.startsWith("ccc71.bmw")) {
			folder = "bmw";
		}
		else if (pName.startsWith("ccc71.pmw")) {
			folder = "pmw";
		}
		else if (pName.startsWith("ccc71.tm")) {
			folder = "tm";
		}
		else if (pName.startsWith("ccc71.cpu")) {
			folder = "cpu";
		}
		else if (pName.startsWith("ccc71.mtw")) {
			folder = "mtw";
		} 
		// If the per-app folder already exists at the storage root, it is used and the app-data
		// flag is stored as "1". Otherwise the Android/data/<package>/ path is used with flag "0".
		// Both paths end in a slash.
		if (new File(MiscUtils.getExternalStorageRoot(c).getPath() + "/" + folder + "/").exists()) {
			dataDirectory = MiscUtils.getExternalStorageRoot(c).getPath() + "/" + folder + "/";
			setAppDataPath(c, "1");
		}
		else {
			dataDirectory = MiscUtils.getExternalStorageRoot(c).getPath() + "/Android/data/" + c.getPackageName() + "/";
			setAppDataPath(c, "0");
		}

		setDataDirectory(dataDirectory);
		return dataDirectory;
	}
	
	/**
	 * A translucent gray whose only difference by theme is the alpha byte: 0x10 for light and 0x20
	 * for dark.
	 */
	public static int getDefaultColor()
	{
		if (defaultColor == null) {
			if (isLightTheme()) {
				defaultColor =  0x10808080;
			}
			else {
				defaultColor =   0x20808080;
			}
		}
		return defaultColor;
	}
	
	/**
	 * Same cache, parse, alpha check and theme fallback sequence as getSystemColor, for the user
	 * color preference.
	 */
	public static int getUserColor()
	{
		if (userColor != null)
			return userColor;
		
		try {
			int value = Color.parseColor(AppUtils.getPrefs().getString(lib3c_root.getAppContext().getString(R.string.PREFSKEY_USER_COLOR), null));
			if ((value & 0xFF000000) != 0) {
				userColor = value;
				return userColor;
			}
		}
		catch (Exception e) {
			// ignore
		}
		userColor = isLightTheme() ? 0xFF0048FF : 0xFF539DFF;
		return userColor;
	}
	
	/**
	 * Same sequence as getSystemColor, for the kernel color preference.
	 */
	public static int getKernelColor()
	{
		if (kernelColor != null)
			return kernelColor;
		
		try {
			int value = Color.parseColor(AppUtils.getPrefs().getString(lib3c_root.getAppContext().getString(R.string.PREFSKEY_KERNEL_COLOR), null));
			if ((value & 0xFF000000) != 0) {
				kernelColor = value;
				return kernelColor;
			}
		}
		catch (Exception e) {
			// ignore
		}
		kernelColor = isLightTheme() ? 0xFF2DAD00 : 0xFF00FF00;
		return kernelColor;
	}
	
	public static int getUsageColor()
	{
		if (usageColor != null)
			return usageColor;
		
		try {
			// Unlike the other color getters, the theme default is passed as the preference
			// default string, and the parsed value is cached without the alpha check, so a fully
			// transparent stored color is accepted.
			usageColor = Color.parseColor(AppUtils.getPrefs().getString(lib3c_root.getAppContext().getString(R.string.PREFSKEY_USAGE_COLOR), isLightTheme() ? "#FF0069FF" : "#FF33B5E5"));
		}
		catch (Exception e) {
			usageColor = isLightTheme() ? 0xFF0069FF : 0xFF33B5E5;
		}
		if (usageColor != null)
			return usageColor;
		return isLightTheme() ? 0xFF0069FF : 0xFF33B5E5;
	}
	
	/**
	 * Not cached: reads the icon theme preference on every call, and "0" means the default theme.
	 */
	public static boolean isDefaultIconTheme(Context c)
	{
		String iconTheme = getPrefs().getString(c.getString(R.string.PREFSKEY_ICON_THEME), c.getString(R.string.prefs_default_icon_theme));
		return iconTheme.equals("0");
	}
	
	public static boolean isFlatIcons()
	{
		if (flatIcons == null) {
			Context c = lib3c_root.getAppContext();
			String iconTheme = getPrefs().getString(c.getString(R.string.PREFSKEY_ICON_THEME), c.getString(R.string.prefs_default_icon_theme));
			// Values "1" and "4" count as flat icons.
			flatIcons = (iconTheme.equals("1") || iconTheme.equals("4"));
		}
		return flatIcons;
	}

	public static void setAppDataPath(Context c, String value)
	{
		final SharedPrefsEditor edit = AppUtils.getEditor();
		edit.stageValue(c.getString(R.string.PREFSKEY_APP_DATA), value);
		AppUtils.applyOrCommit(edit);
	}
	
	/**
	 * Writes the same key that resolveDataDirectory reads first, so setting it overrides the
	 * package-based folder choice.
	 */
	public static void setDataDirectory(String dataDirectory)
	{
		final SharedPrefsEditor edit = AppUtils.getEditor();
		edit.stageValue("prefs.data.directory", dataDirectory);
		AppUtils.applyOrCommit(edit);
	}
	
	/**
	 * loadLightTheme returns -1 for automatic, 0 for dark and any other value for light. The
	 * result is cached in lightTheme.
	 */
	public static boolean isLightTheme()
	{
		if (lightTheme == null) {
			int light = loadLightTheme();
			if (light == -1) {
				// if auto, follow the system night mode
				Configuration configuration = lib3c_root.getAppContext().getResources().getConfiguration();
				int nightModeFlags = configuration.uiMode & Configuration.UI_MODE_NIGHT_MASK;
				// In automatic mode only UI_MODE_NIGHT_NO gives a light theme. Night mode YES or
				// UNDEFINED both give dark.
				lightTheme = nightModeFlags == Configuration.UI_MODE_NIGHT_NO;
			}
			else {
				lightTheme = (light != 0);
			}
		}
		return lightTheme;
	}
	
	/**
	 * Returns -1 for automatic, 0 for dark or 1 for light. The -2 default marks a missing int
	 * preference, which triggers a one-time migration.
	 */
	public static int loadLightTheme()
	{
		// migrate
		final String key = lib3c_root.getAppContext().getString(R.string.PREFSKEY_LIGHT_THEME);
		int light = AppUtils.getPrefs().getInt(key, -2);
		if (light == -2) {
			// old boolean value
			if (AppUtils.getPrefs().cache.containsKey("lightTheme")) {
				light = AppUtils.getPrefs().getBoolean("lightTheme", true) ? 1 : 0;
				lightTheme = (light != 0);
			}
			// if android Q+, default to auto theme
			else if (SystemHelper.isSdkAtLeast(Build.VERSION_CODES.Q)) {
				light = -1;
				Configuration configuration = lib3c_root.getAppContext().getResources().getConfiguration();
				int nightModeFlags = configuration.uiMode & Configuration.UI_MODE_NIGHT_MASK;
				lightTheme = nightModeFlags == Configuration.UI_MODE_NIGHT_NO;				
			}
			else {
				lightTheme = Boolean.TRUE;
				light = 1;
			}
			// The migrated value is written back under the int key, so the next call reads it
			// directly and skips this block. This block also fills the lightTheme cache.
			final SharedPrefsEditor edit = AppUtils.getEditor();
			edit.putInt(key, light);
			edit.apply();
		}
		return light;
	}
	
	/** Maps the font size preference index to a font size **/
	public static float parseFontSize(String value)
	{
		float fontSize;
		try {
			switch (Integer.parseInt(value)) {
				case 0:
					fontSize = 12;
					break;
				case 1:
					fontSize = 14;
					break;
				case 3:
					fontSize = 18;
					break;
				case 4:
					fontSize = 20;
					break;
				case 5:
					fontSize = 25;
					break;
				case 6:
					fontSize = 30;
					break;
				default:
					fontSize = 16;
					break;
			}
		}
		catch (Exception e) {
			fontSize = 16;
		}
		return fontSize;
	}
	
	/**
	 * The size is parsed once from the preference, with the resource default when unset, and then
	 * cached.
	 */
	public static float getFontSize()
	{
		if (fontSize != null)
			return fontSize;
		
		Context c = lib3c_root.getAppContext();
		fontSize = parseFontSize(getPrefs().getString(c.getString(R.string.PREFSKEY_FONT_SIZE), c.getString(R.string.prefs_font_size_default)));
		return fontSize;
	}
	
	/**
	 * An empty or missing preference means the system locale's language is used. The result is
	 * stored in the static field that getLanguage reads.
	 */
	public static String loadLanguage(Context c, Configuration sysConfig)
	{
		language = getPrefs().getString(c.getString(R.string.PREFSKEY_LANGUAGE), "");
		if (language.equals("")) {
			// No language ? use system language
			language = sysConfig.locale.getLanguage();
			if (language == null) {
				language = Locale.getDefault().getLanguage();
			}
		}
		return language;
	}
	
	public static void setBackupLocation(Context context, String backupLocation)
	{
		// store in preferences
		final SharedPrefsEditor edit = AppUtils.getEditor();
		edit.stageValue(context.getString(R.string.PREFSKEY_BACKUP_LOCATION), backupLocation);
		AppUtils.applyOrCommit(edit);
	}

	/**
	 * Uses the application context so the shared instance does not keep the caller's context. Does
	 * nothing if the instance already exists.
	 */
	public static void initPrefs(Context c) 
	{
		if (prefs == null) {
			prefs = new SettingsPreferences(c.getApplicationContext());
		}
	}

	/**
	 * Shows a toast when the view has a context, and otherwise a short snackbar anchored on the
	 * view.
	 */
	public static void showMessage(View v, int messageId)
	{
		Context c = v.getContext();
		if (c != null) {
			showToast(c, messageId);
		}
		else {
			Snackbar.make(v, messageId, Snackbar.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * A null context silently shows nothing.
	 */
	public static void showToast(Context context, int msg)
	{
		if (context != null) {
			Toast.makeText(context, context.getString(msg), Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Writes color preferences matching the light or dark defaults used by the getters, plus four
	 * log-level colors. Each uses its own editor and its own apply. The cached color fields are
	 * not updated here.
	 */
	public static void applyLogColors(Context context, boolean light)
	{
		if (light) {
			setUserColor(context, 0xFF0048FF);
			setSystemColor(context, 0xFFFF6262);
			setKernelColor(context, 0xFF2DAD00);
			
			// Store some defaults
			SharedPrefsEditor edit = getEditor();
			// "%X" keeps the alpha byte: 0xFF3030CF becomes "#FF3030CF", which parseColor reads
			// back as the same ARGB value.
			edit.stageValue(context.getString(R.string.PREFSKEY_LOG_INFO_COLOR), String.format("#%X", 0xFF3030CF));
			AppUtils.applyOrCommit(edit);
			edit = getEditor();
			edit.stageValue(context.getString(R.string.PREFSKEY_LOG_DEBUG_COLOR), String.format("#%X", 0xFF30CF30));
			AppUtils.applyOrCommit(edit);
			edit = getEditor();
			edit.stageValue(context.getString(R.string.PREFSKEY_LOG_WARN_COLOR), String.format("#%X", 0xFFCF9030));
			AppUtils.applyOrCommit(edit);
			edit = getEditor();
			edit.stageValue(context.getString(R.string.PREFSKEY_LOG_ERROR_COLOR), String.format("#%X", 0xFFCF3030));
			AppUtils.applyOrCommit(edit);
		}
		else {
			setUserColor(context, 0xFF539DFF);
			setSystemColor(context, 0xFFFF3955);
			setKernelColor(context, 0xFF00FF00);
			// Store some defaults
			SharedPrefsEditor edit = getEditor();
			edit.stageValue(context.getString(R.string.PREFSKEY_LOG_INFO_COLOR), String.format("#%X", 0xFF6060FF));
			AppUtils.applyOrCommit(edit);
			edit = getEditor();
			edit.stageValue(context.getString(R.string.PREFSKEY_LOG_DEBUG_COLOR), String.format("#%X", 0xFF60FF60));
			AppUtils.applyOrCommit(edit);
			edit = getEditor();
			edit.stageValue(context.getString(R.string.PREFSKEY_LOG_WARN_COLOR), String.format("#%X", 0xFFFFC060));
			AppUtils.applyOrCommit(edit);
			edit = getEditor();
			edit.stageValue(context.getString(R.string.PREFSKEY_LOG_ERROR_COLOR), String.format("#%X", 0xFFFF6060));
			AppUtils.applyOrCommit(edit);
		}
	}
	
	/**
	 * Tries the asynchronous apply first and falls back to a synchronous commit only if apply
	 * throws.
	 */
	public static void applyOrCommit(SharedPrefsEditor edit)
	{
		try {
			edit.apply();
		}
		catch (Exception e) {
			edit.commit();
		}
	}
	
	public static void setKernelColor(Context context, int color)
	{
		final SharedPrefsEditor edit = AppUtils.getEditor();
		edit.stageValue(context.getString(R.string.PREFSKEY_KERNEL_COLOR), String.format("#%X", color));
		AppUtils.applyOrCommit(edit);
	}

	public static void setSystemColor(Context context, int color)
	{
		final SharedPrefsEditor edit = AppUtils.getEditor();
		edit.stageValue(context.getString(R.string.PREFSKEY_SYSTEM_COLOR), String.format("#%X", color));
		AppUtils.applyOrCommit(edit);
	}

	/**
	 * Takes the value before the key, the reverse order of putPrefString.
	 */
	public static void putPrefInt(int val, String key)
	{
		final SharedPrefsEditor edit = AppUtils.getEditor();
		edit.putInt(key, val);
		AppUtils.applyOrCommit(edit);
	}
	
	public static void putPrefString(String key, String val)
	{
		final SharedPrefsEditor edit = AppUtils.getEditor();
		edit.stageValue(key, val);
		AppUtils.applyOrCommit(edit);
	}

	public static void setUserColor(Context context, int color)
	{
		final SharedPrefsEditor edit = AppUtils.getEditor();
		edit.stageValue(context.getString(R.string.PREFSKEY_USER_COLOR), String.format("#%X", color));
		AppUtils.applyOrCommit(edit);
	}
	
	/**
	 * A color is gray when its HSV saturation is zero. 0xFF808080 gives true, and the dark usage
	 * default 0xFF33B5E5 gives false.
	 */
	public static boolean isUsageColorGray()
	{
		float[] hsv = new float[3];
		int color = getUsageColor();
		Color.colorToHSV(color, hsv);
		return hsv[1] == 0;
	}

	/**
	 * Returns the inner state of a StateBox when it has one. Any other object, null, or a box with
	 * a null inner state is returned unchanged.
	 */
	public static final Object unboxState(Object state)
	{
		StateBox box;
		if (state instanceof StateBox) {
			box = (StateBox) state;
		}
		else {
			box = null;
		}
		if (box != null) {
			PendingState inner = box.state;
			if (inner != null) {
				state = inner;
			}
		}
		return state;
	}
	
	/**
	 * A null value writes nothing at all, not even a header, so the field is simply absent. The
	 * other write* helpers that use field headers follow the same rule.
	 */
	public static void writeBundle(int fieldId, Bundle value, Parcel parcel)
	{
		if (value == null) return;
		int startPosition = beginFieldHeader(fieldId, parcel);
		parcel.writeBundle(value);
		endFieldHeader(startPosition, parcel);
	}
	
	public static void writeByteArray(Parcel parcel, int fieldId, byte[] value)
	{
		if (value == null) return;
		int startPosition = beginFieldHeader(fieldId, parcel);
		parcel.writeByteArray(value);
		endFieldHeader(startPosition, parcel);
	}

	public static void writeBinder(Parcel parcel, int fieldId, IBinder value)
	{
		if (value == null) return;
		int startPosition = beginFieldHeader(fieldId, parcel);
		parcel.writeStrongBinder(value);
		endFieldHeader(startPosition, parcel);
	}

	public static void writeParcelable(Parcel parcel, int fieldId, Parcelable value, int flags)
	{
		if (value == null) return;
		int startPosition = beginFieldHeader(fieldId, parcel);
		value.writeToParcel(parcel, flags);
		endFieldHeader(startPosition, parcel);
	}

	public static void writeString(Parcel parcel, int fieldId, String value)
	{
		if (value == null) return;
		int startPosition = beginFieldHeader(fieldId, parcel);
		parcel.writeString(value);
		endFieldHeader(startPosition, parcel);
	}
	
	/**
	 * The patch starts with a 4-byte magic number and a version byte that must be 4, followed by
	 * one-byte opcodes read in big-endian order. Opcode 0 ends the patch, 1 to 0xF6 copy that many
	 * literal bytes from the patch, 0xF7 and 0xF8 give a literal length as an unsigned short or an
	 * int, and 0xF9 to 0xFF copy a range from the source.
	 */
	public static void applyPatch(SliceArchive input, InputStream patch, PatchOutput dest, long outputLimit)
	throws PatchException, IOException
	{
		// The buffer is reused by every copy helper, which read at most 16384 bytes per chunk,
		// matching its size.
		byte[] buffer = new byte[16384];
		BufferedInputStream bufferedPatch = new BufferedInputStream(patch, 4096);
		DataInputStream dataInputStream = new DataInputStream(bufferedPatch);
		int magic = dataInputStream.readInt();
		if (magic != 0xd1ffd1ff) {
			throw new PatchException("Unexpected magic=" + String.format("%x", magic));
		}
		int version = dataInputStream.read();
		if (version != 4) {
			throw new PatchException("Unexpected version=" + version);
		}
		
		long totalCount = 0;
		try {
			while (true) {
				// Remaining output budget for this operation; each copy helper rejects a length
				// larger than this, so the total written never exceeds outputLimit.
				long outputSize = outputLimit - totalCount;
				int operation = dataInputStream.read();
				// Running out of patch before the 0 terminator is an error, so a truncated patch
				// never looks complete.
				if (operation == -1) {
					throw new IOException("Patch file overrun");
				}
				else if (operation == 0) {
					return;
				}
				int copyLength;
				switch (operation) {
					case 0xf7:
						copyLength = dataInputStream.readUnsignedShort();
						copyFromPatch(buffer, dataInputStream, dest, copyLength, outputSize);
						break;
					case 0xf8:
						copyLength = dataInputStream.readInt();
						copyFromPatch(buffer, dataInputStream, dest, copyLength, outputSize);
						break;
					case 0xf9: {
						// Source copies differ only in field widths. The offset is an unsigned
						// short (0xF9 to 0xFB), an int (0xFC to 0xFE) or a long (0xFF), and the
						// length is a byte, unsigned short or int.
						long inputOffset = dataInputStream.readUnsignedShort();
						copyLength = dataInputStream.read();
						if (copyLength == -1) {
							throw new IOException("Unexpected end of patch");
						}
						copyFromSource(buffer, input, dest, inputOffset, copyLength, outputSize);
						break;
					}
					case 0xfa: {
						long inputOffset = dataInputStream.readUnsignedShort();
						copyLength = dataInputStream.readUnsignedShort();
						copyFromSource(buffer, input, dest, inputOffset, copyLength, outputSize);
						break;
					}
					case 0xfb: {
						long inputOffset = dataInputStream.readUnsignedShort();
						copyLength = dataInputStream.readInt();
						copyFromSource(buffer, input, dest, inputOffset, copyLength, outputSize);
						break;
					}
					case 0xfc: {
						// readInt is signed here, so an offset at or above 2^31 arrives negative
						// and copyFromSource rejects it.
						long inputOffset = dataInputStream.readInt();
						copyLength = dataInputStream.read();
						if (copyLength == -1) {
							throw new IOException("Unexpected end of patch");
						}
						copyFromSource(buffer, input, dest, inputOffset, copyLength, outputSize);
						break;
					}
					case 0xfd: {
						long inputOffset = dataInputStream.readInt();
						copyLength = dataInputStream.readUnsignedShort();
						copyFromSource(buffer, input, dest, inputOffset, copyLength, outputSize);
						break;
					}
					case 0xfe: {
						long inputOffset = dataInputStream.readInt();
						copyLength = dataInputStream.readInt();
						copyFromSource(buffer, input, dest, inputOffset, copyLength, outputSize);
						break;
					}
					case 0xff: {
						long inputOffset = dataInputStream.readLong();
						copyLength = dataInputStream.readInt();
						copyFromSource(buffer, input, dest, inputOffset, copyLength, outputSize);
						break;
					}
					default: {
						copyLength = operation;
						copyFromPatch(buffer, dataInputStream, dest, copyLength, outputSize);
						break;
					}
				}
				// totalCount grows only after the copy succeeds. With outputLimit 100, a 60-byte
				// literal followed by a 50-byte one leaves a budget of 40, so the second copy
				// throws "Output length overrun".
				totalCount += copyLength;
			}
		}
		finally {
			// output is flushed on completion and on failure
			dest.flush();
		}
	}
	
	/**
	 * Rejects a negative length or offset, or a length above the remaining budget, before opening
	 * the source. It then copies the slice in chunks of up to 16384 bytes.
	 */
	public static void copyFromSource(byte[] buffer, SliceArchive input, PatchOutput dest, long srcOffset, int count, long outputSize) throws IOException
	{
		if (count < 0) {
			throw new IOException("copyLength negative");
		}
		if (srcOffset < 0) {
			throw new IOException("inputOffset negative");
		}
		if (count > outputSize) {
			throw new IOException("Output length overrun");
		}
		try {
			SourceSlice inputRegion = new SourceSlice(input, srcOffset, count);
			InputStream is;
			synchronized (inputRegion) {
				is = inputRegion.openStream(0, inputRegion.endOffset - inputRegion.startOffset);
			}
			try {
				while (count > 0) {
					int oneCopyLen = Math.min(count, 16384);
					int filled = 0;
					// Each chunk is filled completely before it is written, because read may
					// return fewer bytes than requested. Reaching the end first throws "truncated
					// input stream".
					while (filled < oneCopyLen) {
						int read = is.read(buffer, filled, oneCopyLen - filled);
						if (read == -1) {
							throw new IOException("truncated input stream");
						}
						filled += read;
					}
					dest.write(buffer, 0, oneCopyLen);
					count -= oneCopyLen;
				}
			}
			catch (Throwable e) {
				try {
					is.close();
				}
				catch (Throwable closeError) {
					e.addSuppressed(closeError);
				}
				throw e;
			}
			is.close();
		}
		catch (EOFException e) {
			throw new IOException("patch underrun", e);
		}
	}
	
	/**
	 * Example: if the header starts at position 100, the id and placeholder occupy 100 to 107 and
	 * startPosition is 108. A 20-byte payload ends at 128, so 20 is written at 104 and the
	 * position returns to 128.
	 */
	public static void endFieldHeader(int startPosition, Parcel parcel)
	{
		int endPosition = parcel.dataPosition();
		parcel.setDataPosition((startPosition - 4));
		parcel.writeInt((endPosition - startPosition));
		parcel.setDataPosition(endPosition);
	}
	
	/**
	 * readFully throws EOFException when the patch ends inside a literal run. That is reported as
	 * "patch underrun" without the cause attached.
	 */
	public static void copyFromPatch(byte[] buffer, DataInputStream dataInputStream, PatchOutput dest, int copyLength, long remaining) throws IOException
	{
		if (copyLength < 0) {
			throw new IOException("copyLength negative");
		}
		if (copyLength > remaining) {
			throw new IOException("Output length overrun");
		}
		try {
			while (copyLength > 0) {
				int oneCopyLen = Math.min(copyLength, 16384);
				dataInputStream.readFully(buffer, 0, oneCopyLen);
				dest.write(buffer, 0, oneCopyLen);
				copyLength -= oneCopyLen;
			}
		}
		catch (EOFException e) {
			throw new IOException("patch underrun");
		}
	}

	/**
	 * Each exit returns a BillingCheck built from a status and a different number. A null bundle,
	 * a nonzero response code, any missing key, or a null list each stop at the first problem
	 * found. Only when all three lists are present and non-null does it return the ok status.
	 */
	public static BillingCheck checkPurchasesBundle(Bundle bundle, String operation)
	{
		BillingStatus error = BillingStatuses.internalError;
		if (bundle == null) {
			zzb.zzk("BillingClient", operation.concat(" got null owned items list"));
			return new BillingCheck(error, 54);
		}
		// The response code and debug message are read from the bundle and built into a status, so
		// a failed call carries the service's own code and message.
		int responseCode = zzb.zzb(bundle, "BillingClient");
		String debugMessage = zzb.zzg(bundle, "BillingClient");
		BillingCheck builder = BillingStatus.newBuilder();
		builder.responseCode = responseCode;
		builder.debugMessage = debugMessage;
		BillingStatus status = builder.build();
		if (responseCode != 0) {
			zzb.zzk("BillingClient", operation + " failed. Response code: " + responseCode);
			return new BillingCheck(status, 23);
		}
		if (bundle.containsKey("INAPP_PURCHASE_ITEM_LIST") && bundle.containsKey("INAPP_PURCHASE_DATA_LIST")
				&& bundle.containsKey("INAPP_DATA_SIGNATURE_LIST")) {
			ArrayList<String> skus = bundle.getStringArrayList("INAPP_PURCHASE_ITEM_LIST");
			ArrayList<String> purchases = bundle.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
			ArrayList<String> signatures = bundle.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
			if (skus == null) {
				zzb.zzk("BillingClient", "Bundle returned from " + operation + " contains null SKUs list.");
				return new BillingCheck(error, 56);
			}
			if (purchases == null) {
				zzb.zzk("BillingClient", "Bundle returned from " + operation + " contains null purchases list.");
				return new BillingCheck(error, 57);
			}
			if (signatures == null) {
				zzb.zzk("BillingClient", "Bundle returned from " + operation + " contains null signatures list.");
				return new BillingCheck(error, 58);
			}
			return new BillingCheck(BillingStatuses.ok, 1);
		}
		zzb.zzk("BillingClient", "Bundle returned from " + operation + " doesn't contain required fields.");
		return new BillingCheck(error, 55);
	}
	
	/**
	 * Packs the value into the upper 16 bits and the field id into the lower ones. Value 3 with id
	 * 2 writes 0x00030002, and any value bits above 16 are shifted out.
	 */
	public static void writeIntegerField(Parcel parcel, int fieldId, int value)
	{
		parcel.writeInt(value << 16 | fieldId);
	}
	
	public static void writeStringArray(Parcel parcel, int fieldId, String[] value)
	{
		if (value == null) return;
		int startPosition = beginFieldHeader(fieldId, parcel);
		parcel.writeStringArray(value);
		endFieldHeader(startPosition, parcel);
	}
	
	/**
	 * Reads the int flag written by writeNullableParcelable: 0 gives null, and anything else makes
	 * the creator read the object that follows.
	 */
	public static <T> T readParcelable(Parcel parcel, Parcelable.Creator<T> creator)
	{
		int parcelableFlag = parcel.readInt();
		if (parcelableFlag != 0) {
			return creator.createFromParcel(parcel);
		}
		return null;
	}

	public static void writeStringList(Parcel parcel, int fieldId, List<String> value)
	{
		if (value == null) return;
		int startPosition = beginFieldHeader(fieldId, parcel);
		parcel.writeStringList(value);
		endFieldHeader(startPosition, parcel);
	}

	public static void writeNullableParcelable(Parcel parcel, @Nullable Parcelable value, int flags)
	{
		if (value != null) {
			parcel.writeInt(1);
			value.writeToParcel(parcel, flags);
		}
		else {
			parcel.writeInt(0);
		}
	}
	
	/**
	 * Layout after the field header: the element count, then for each element either 0 for null or
	 * the element's byte size followed by its data. A present element never writes 0, because the
	 * size replaces the placeholder 1.
	 */
	public static void writeParcelableArray(Parcel parcel, int fieldId, Parcelable[] value, int flags)
	{
		if (value == null) return;
		int startPosition = beginFieldHeader(fieldId, parcel);
		int length = value.length;
		parcel.writeInt(length);
		for (int i = 0; i < length; ++i) {
			Parcelable parcelable = value[i];
			if (parcelable == null) {
				parcel.writeInt(0);
			}
			else {
				// the placeholder is replaced by the size of the written parcelable
				int sizePosition = parcel.dataPosition();
				parcel.writeInt(1);
				int dataStart = parcel.dataPosition();
				parcelable.writeToParcel(parcel, flags);
				int dataEnd = parcel.dataPosition();
				parcel.setDataPosition(sizePosition);
				parcel.writeInt(dataEnd - dataStart);
				parcel.setDataPosition(dataEnd);
			}
		}
		endFieldHeader(startPosition, parcel);
	}
	
	/**
	 * Same layout as writeParcelableArray, but each element is always written with flags 0, since
	 * there is no flags parameter.
	 */
	public static void writeParcelableList(Parcel parcel, int fieldId, List<? extends Parcelable> value)
	{
		if (value == null) return;
		int startPosition = beginFieldHeader(fieldId, parcel);
		int length = value.size();
		parcel.writeInt(length);
		for (int i = 0; i < length; ++i) {
			Parcelable parcelable = value.get(i);
			if (parcelable == null) {
				parcel.writeInt(0);
			}
			else {
				// the placeholder is replaced by the size of the written parcelable
				int sizePosition = parcel.dataPosition();
				parcel.writeInt(1);
				int dataStart = parcel.dataPosition();
				parcelable.writeToParcel(parcel, 0);
				int dataEnd = parcel.dataPosition();
				parcel.setDataPosition(sizePosition);
				parcel.writeInt(dataEnd - dataStart);
				parcel.setDataPosition(dataEnd);
			}
		}
		endFieldHeader(startPosition, parcel);
	}

	public static FileHandle getFileHandle(String path, String name)
	{
		return FileHelper.getFileHandle(joinPath(path, name));
	}

	public static ArchiveFile getFile(String path, String name)
	{
		return FileFactory.getFile(joinPath(path, name));
	}

	/**
	 * Joins with exactly one slash. "/a/" + "/b" and "/a" + "b" both give "/a/b", and one slash on
	 * either side is a plain concatenation. A null name returns the path, while an empty name on a
	 * path without a trailing slash adds one: "/a" becomes "/a/".
	 */
	public static String joinPath(String path, @Nullable String name)
	{
		if (name == null) return path;
		boolean endsWithSlash = path.endsWith("/");
		boolean startsWithSlash = name.startsWith("/");
		if (endsWithSlash && startsWithSlash)
			return StringHelpers.newBuilderOne(path).append(name.substring(1)).toString();
		if (!endsWithSlash && !startsWithSlash) {
			return StringHelpers.concatThreeStrings(path, "/", name);
		}
		return path.concat(name);
	}

	/**
	 * Uses the exception handler stored in the context when there is one. Otherwise the exception
	 * goes to CoroutineFailures.reportFailure.
	 */
	public static final void handleCoroutineException(
		@NonNull ContextElementChain context,
		@NonNull Throwable exception
	) {
		try {
			CoroutineExceptionHandler handler = (CoroutineExceptionHandler) context.get(ContextKeys.exceptionHandler);
			if (handler != null) {
				handler.handle(context, exception);
				return;
			}
		} catch (Throwable t) {
			// If looking up or running the handler throws something other than the original
			// exception, that failure is wrapped in a RuntimeException with the original added as
			// suppressed, and the wrapper is reported instead.
			if (exception != t) {
				RuntimeException runtimeException = new RuntimeException("Exception while trying to handle coroutine exception", t);
				ConsentCallbackBase.addSuppressed(runtimeException, exception);
				exception = runtimeException;
			}
			CoroutineFailures.reportFailure(context, exception);
			return;
		}
		CoroutineFailures.reportFailure(context, exception);
	}
}
