// Stand-in for Play Core's SplitCompat zip-entry loader callback (library code, not this app's).
package app.core;

import java.io.IOException;
import java.util.HashSet;
import java.util.zip.ZipFile;

public interface Loader {
	void install(ZipFile file, HashSet set) throws IOException;
}
