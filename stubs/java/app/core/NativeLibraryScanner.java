// Stand-in for Play Core's SplitCompat native-library scanner (library code, not this app's).
package app.core;

import java.io.IOException;
import java.util.HashSet;

public interface NativeLibraryScanner {
	void scan(SplitFile split, HashSet errors, BuildManager extractor) throws IOException;
}
