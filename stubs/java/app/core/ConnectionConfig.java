// Stand-in for Google datatransport / firebase-encoders (ConnectionConfig; library code, not this app's): the HTTP backend settings.
package app.core;

public final class ConnectionConfig {
	public final AvailabilityChecker dataEncoder;
	public final int readTimeout;

	public ConnectionConfig(AvailabilityChecker dataEncoder, int readTimeout) {
		this.dataEncoder = dataEncoder;
		this.readTimeout = readTimeout;
	}
}
