// Stand-in for Play Core's installed split file record (library code, not this app's): the split id and its APK.
package app.core;

import java.io.File;

public final class SplitFile {
	public final String splitId;
	public final File file;

	public SplitFile(String splitId, File file) {
		this.splitId = splitId;
		this.file = file;
	}
}
