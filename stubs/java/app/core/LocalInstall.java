// Stand-in for Play Core's local-testing install request (library code, not this app's): the modules asked for.
package app.core;

import java.util.List;

public final class LocalInstall {
	public final List moduleNames;

	public LocalInstall(List moduleNames) {
		this.moduleNames = moduleNames;
	}
}
