// Stand-in for Play Core's SplitCompat zip-entry callback (library code, not this app's). The copies in this tree
// name its method install or collectZipEntries; each implementor overrides one of the two.
package app.core;

import java.io.IOException;
import java.util.HashSet;
import java.util.zip.ZipFile;

public interface Loader {
	default void install(ZipFile file, HashSet set) throws IOException {
		collectZipEntries(file, set);
	}

	default void collectZipEntries(ZipFile file, HashSet set) throws IOException {
		install(file, set);
	}
}
