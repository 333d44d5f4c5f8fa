// Stand-in for the Kotlin standard library (Strings; library code, not this app's): StringsKt's builders.
package core;

public abstract class Strings {
	public static StringBuilder newBuilderOne(String text) {
		return new StringBuilder(text);
	}

	public static String concatThreeStrings(String first, String second, String third) {
		return first + second + third;
	}
}
