// Stand-in for the Kotlin standard library (StringUtils; library code, not this app's): StringsKt.
package app.core;

public abstract class StringUtils {
	public static boolean startsWith(String text, String prefix) {
		return text.startsWith(prefix);
	}

	public static String replace(String text, String oldValue, String newValue) {
		return text.replace(oldValue, newValue);
	}

	/**
	 * Splits at every delimiter, keeping empty parts.
	 */
	public static java.util.List split(String text, String[] delimiters) {
		StringBuilder pattern = new StringBuilder();
		for (String d : delimiters) {
			if (pattern.length() > 0) {
				pattern.append('|');
			}
			pattern.append(java.util.regex.Pattern.quote(d));
		}
		return java.util.Arrays.asList(text.split(pattern.toString(), -1));
	}
}
