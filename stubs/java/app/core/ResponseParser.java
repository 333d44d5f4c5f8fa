// Stand-in for Google datatransport / firebase-encoders (ResponseParser; library code, not this app's): the parser of an upload response.
package app.core;

public abstract class ResponseParser {
	public final long value;

	protected ResponseParser(long value) {
		this.value = value;
	}

	/**
	 * Reads "nextRequestWaitMillis" from the JSON body; 0 when absent.
	 */
	public static ResponseParser parse(java.io.BufferedReader reader) throws java.io.IOException {
		StringBuilder text = new StringBuilder();
		String line;
		while ((line = reader.readLine()) != null) {
			text.append(line);
		}
		long wait = 0;
		java.util.regex.Matcher m = java.util.regex.Pattern.compile("\"nextRequestWaitMillis\"\\s*:\\s*\"?(\\d+)").matcher(text);
		if (m.find()) {
			wait = Long.parseLong(m.group(1));
		}
		return new ResponseParser(wait) {
		};
	}
}
