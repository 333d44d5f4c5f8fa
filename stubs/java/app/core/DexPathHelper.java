// Stand-in for Play Core's SplitCompat dex path helper (library code, not this app's).
package app.core;

import java.io.File;
import java.util.ArrayList;

public interface DexPathHelper {
	Object[] buildPathElements(Object pathList, ArrayList files, ArrayList suppressed);

	boolean hasOptimizedPath(Object pathList, File dexFile, File optimizedDirectory);
}
