// Stand-in for Play Core's asset-pack patch format error (library code, not this app's).
package app.core;

import java.io.IOException;

public class PatchException extends IOException {
	public PatchException(String message) {
		super(message);
	}
}
