// Stand-in for Google datatransport / firebase-encoders (SendResponse; library code, not this app's): an upload response.
package app.core;

public final class SendResponse {
	public final int code;
	public final java.net.URL redirectUrl;
	public final long nextRequestMillis;

	public SendResponse(int code, java.net.URL redirectUrl, long nextRequestMillis) {
		this.code = code;
		this.redirectUrl = redirectUrl;
		this.nextRequestMillis = nextRequestMillis;
	}
}
