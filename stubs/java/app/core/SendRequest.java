// Stand-in for Google datatransport / firebase-encoders (SendRequest; library code, not this app's): an upload request.
package app.core;

public final class SendRequest {
	public final java.net.URL url;
	public final EventPayload payload;
	public final String apiKey;

	public SendRequest(java.net.URL url, EventPayload payload, String apiKey) {
		this.url = url;
		this.payload = payload;
		this.apiKey = apiKey;
	}
}
