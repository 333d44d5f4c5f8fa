// Stand-in for Play Core's split extraction request (library code, not this app's): the split file to extract from.
package app.core;

import java.io.File;

public final class ExtractionRequest {
	public final File file;

	public ExtractionRequest(File file) {
		this.file = file;
	}
}
