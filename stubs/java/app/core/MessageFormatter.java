// Stand-in for a Play Core string outline holder (library code, not this app's).
package app.core;

public final class MessageFormatter {
	private MessageFormatter() {
	}

	public static String join(String a, String b, String c, String d) {
		return a + b + c + d;
	}
}
