// Stand-in for an R8 string-concatenation outline holder (compiler-made library code, not this app's).
package app.core;

public final class StringHelper {
	private StringHelper() {
	}

	public static String concat(String a, String b) {
		return a + b;
	}

	public static String concat(String a, String b, String c, String d) {
		return a + b + c + d;
	}

	public static String appendWithSuffix(StringBuilder sb, String suffix, int value) {
		sb.append(value);
		sb.append(suffix);
		return sb.toString();
	}
}
