// Stand-in for Play Core's split file check callback (library code, not this app's).
package app.core;

import java.io.File;

public interface FileCheckListener {
	void onFileChecked(VerifiedEntry entry, File file, boolean valid);
}
