// Stand-in for Play Core's split-install manager (library code, not this app's): its client, listener host and
// readers.
package app.core;

public final class SplitInstallManager {
	public final ClientFactory client;
	public final Host host;
	public final Reader reader;
	public final ConfigReader configReader;

	public SplitInstallManager(ClientFactory client, Host host, Reader reader, ConfigReader configReader) {
		this.client = client;
		this.host = host;
		this.reader = reader;
		this.configReader = configReader;
	}
}
